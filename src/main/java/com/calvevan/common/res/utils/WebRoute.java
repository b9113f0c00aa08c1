/*
 * Holds the H5 page addresses as string constants, in three forms. Some are bare paths with a hash
 * route and no host. Others are built on Api.H5_DOMAIN, and a few are fixed absolute URLs.
 * STUDENT_ROUTE_TASK_DETAILS reuses the mission details path with role=1 appended.
 * TEACHER_ROUTE_SPECIAL ends in "?" and ROUTE_READ_ALOUD_DETAIL ends in "&", so more query
 * parameters can be appended straight onto them.
 */
package com.calvevan.common.res.utils;

import com.project.common.api.Api;

/**
 * <pre>
 *     desc  : 该类管理h5的路由地址
 * </pre>
 */
public class WebRoute {
    //从我的中心进入听说训练页面
    public static final String TEACHER_ROUTE_PLAY="http://play.example";
    //从我的中心进入新班级的“信息”，“公告”，“任务”页面
    public static final String TEACHER_ROUTE_CLASSINDEX_INFORMATION="/new-qd-reading/index.html#classIndex/information";
    /**
     * Like the other bare entries above, this holds only the page path and its hash route with no
     * scheme or host, unlike the entries further down that start from Api.H5_DOMAIN.
     */
    public static final String TEACHER_ROUTE_CLASSINDEX_PUBLISHING_TASKS="/new-qd-reading/index.html#/classIndex/publishingTasks";
    //活动
    public static final String TEACHER_ROUTE_DETAILS = "/new-qd-reading/index.html#/details";
    //读书大赛
    public static final String TEACHER_ROUTE_BOOK_LIST = "/new-qd-reading/index.html#/new/my/teacher/book-list";
    //排行榜
    public static final String TEACHER_ROUTE_RANK_LIST= "/new-qd-reading/index.html#/new/my/teacher/ranking-list";
    //活动详情-h5页面
    public static final String TEACHER_ROUTE_MISSION_DETAILS = "/new-qd-reading/index.html#/mission-details";
    //学生查看活动任务详情
    public static final String STUDENT_ROUTE_TASK_DETAILS = TEACHER_ROUTE_MISSION_DETAILS+"?role=1";

    //家长寄语详情
    public static final String TEACHER_FEELING_DETAIl = "/new-qd-reading/index.html#/feelingDetail";

    //定时发布需要查看定时打卡详情页
    public static final String TEACHER_ROUTE_CLOCK_DETAILS = "/new-qd-reading/index.html#/clockDetails";

    //学习报告
    public static final String TEACHER_ROUTE_READING_REPORTS = "/new-qd-reading/index.html#/reading-reports";

    //视频讲解
    public static final String TEACHER_READING_VIDEO = "/new-qd-reading/index.html#/reading-video";

    //消息详情
    public static final String TEACHER_ROUTE_INFORMDETAILS = "/new-qd-reading/index.html#/InformDetails";
    //统计
    public static final String TEACHER_ROUTE_INFORMDETAILS_STATISTICS  = "/new-qd-reading/index.html#/InformDetails/statistics";

    //发布通知
    public static final String TEACHER_ROUTE_RELEASE_NOTICE = "/new-qd-reading/index.html#/release-notice";

    //个人信息
    public static final String TEACHER_ROUTE_PROFILE = "/new-qd-reading/index.html#/new/user/person/information";

    //专题学习
    public static final String TEACHER_ROUTE_SPECIAL = "http://topic.example/mobile/#/login/appLogin?";


    //课文讲解视频播放
    public static final String STUDENT_ROUTE_COURSE_VIDEO = Api.H5_DOMAIN + "/new-qd-reading/index.html#/video_detail?role=2";

    //课文讲解图文
    public static final String STUDENT_ROUTE_COURSE_GRAPHIC = Api.H5_DOMAIN + "/new-qd-reading/index.html#/graphic?role=2";


    //活动跳转到H5活动列表
    public static final String TEACHER_ACTIVITY_HOT = Api.H5_DOMAIN + "/new-qd-reading/index.html#/activity/activity-hot";
    /**
     * Built by concatenation with Api.H5_DOMAIN when the class initialises, so it is a complete
     * address and any change to that domain constant carries through.
     */
    public static final String TEACHER_ACTIVITY_DETAILS = Api.H5_DOMAIN + "/new-qd-reading/index.html#/activity/teacher-details";

    //分享
    public static final String ROUTE_READ_ALOUD_DETAIL = Api.H5_DOMAIN + "/new-qdreading-read/index.html" + "#/read-details?shareFlg=1&";

    //图书搜索
    public static final String READING_ROUTE_BOOK_DETAILS = Api.H5_DOMAIN + "/new-qd-reading/index.html" + "#/details";

    //APP 隐私策略和用户协议的界面
    public static final String APP_USER_PRITOCOL = "http://reading.example/static/html/qdsy.html";
    /**
     * A fixed absolute address, like the user agreement above it, that does not depend on
     * Api.H5_DOMAIN.
     */
    public static final String APP_PRIVACY_PROTOCOL = "http://reading.example/static/html/qdys.html";
}
