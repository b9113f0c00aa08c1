/*
 * Holds the string route paths meant for ARouter, such as the paths RouterUtil's path-based calls
 * take, for opening screens and fetching services across modules. Group constants like APP or ZYJ
 * are single-segment prefixes; the full paths either concatenate one of them or repeat its text
 * literally, and ARouter reads the first segment of a path as its group. A path resolves only when
 * a route is registered with exactly the same string, so editing a value here without the matching
 * route breaks navigation at run time rather than at compile time.
 */
package com.calvevan.common.res.router;

/**
 * Interface fields are implicitly public static final, and every value here is a compile-time
 * constant inlined into callers, so modules compiled against an old value keep the old string
 * until they are rebuilt.
 */
public interface RouterHub {
    /******************************路由分组*************************************/
    String APP = "/app";
    /**
     * Prefix for the two MSZX_ paths, which spell "/mszx" out literally, so changing this value
     * does not move them.
     */
    String MSZX = "/mszx";
    /**
     * The course service paths repeat "/course" literally; CURRICULUM_COURSE_PLAY sits under
     * /curriculum instead.
     */
    String COURSE = "/course";//轻课程
    String READER = "/reader";
    String CIRCLE = "/circle";
    String WEBFRAME = "/webframe";
    /**
     * Group of SERVICE_TESTSERVICE, which spells it out literally.
     */
    String TEST = "/test";
    String RECORDLESSON = "/recordlesson";
    /**
     * WORK_RESULT and WORK_DRAFT concatenate this value, while the WORK_MODULE_ paths and
     * SERVICE_WORK repeat "/work" literally; a change here moves only the first two.
     */
    String WORK = "/work";
    /**
     * TEACHER_CHANGE_PASSWORD concatenates this; the other teacher paths spell "/teacher" out.
     */
    String TEACHER = "/teacher";
    /**
     * STUDENT_CHANGE_PASSWORD concatenates this; the other student paths, including
     * PARENTS_RECORD, PARENTS_TESTCAMERAACTIVITY and STUDET_PDFPREVIEWACTIVITY, spell "/student"
     * out literally.
     */
    String STUDENT = "/student";
    String PARENTS = "/parents";
    /**
     * No path here starts with "/service"; service routes instead use "service" as the second
     * segment under their own group, as in "/course/service/CourseService".
     */
    String SERVICE = "/service";
    String SHEET_STUDENT = "/sheetstudent";
    String SHEET_TEACHER = "/sheetteacher";
    /**
     * The group text is "/activites"; SUMMER_RESULT and SERVICE_SUMMER concatenate it and so share
     * that spelling.
     */
    String SUMMER_ACTIVIES = "/activites";
    String READALOUD = "/readaloud";//配音
    String MANAGER = "/manager";
    String TAOLUN = "/taolun";
    /**
     * Keeps a capital P, and PRACTICE_MODULE_PRACTICE repeats "/Practice" with it; a registered
     * route only matches with the same capitalisation.
     */
    String PRACTICE = "/Practice";
    String WISDOMWORK = "/wisdomwork";
    String POEMS = "/poems";
    String COMPOSITION = "/composition";
    /**
     * INTERACTIVE_VIDEO spells this group out literally.
     */
    String INTERACTIVE = "/interactive";
    String CURRICULUM = "/curriculum";

    String ZHIXIN = "/zhixin";


    /**
     * LIVE_SERVICE concatenates this value.
     */
    String LIVE = "/live";//直播直录课
    /**
     * READING_TASK_DETAIL concatenates this value.
     */
    String READING = "/reading"; //阅读教材
    String THIRDPARTY = "/thirdparty";
    /**
     * All eight ZYJ_ paths below concatenate this value, so changing it moves them together.
     */
    String ZYJ = "/zyj";//展酉机
    //指向主activity
    String ZYJ_MAIN_FRAGMENT = ZYJ + "/MainFragment";
    String ZYJ_MAIN_ACTIVITY = ZYJ + "/MainActivity";
    String ZYJ_PAD_SEARCHRECORD = ZYJ + "/SearchRecord";//查询记录
    String ZYJ_PAD_COLLECT = ZYJ + "/Collect";//收藏界面
    String ZYJ_PAD_COLLECTRESULT = ZYJ + "/CollectResult";//查看收藏记录
    String ZYJ_PAD_SCHOOLMICROLECTURE = ZYJ + "/SchoolMicroLecture";//校园微讲座
    String ZYJ_PAD_TEACHERHELPTEACH = ZYJ + "/TeacherHelpTeach";//教师帮教
    String ZYJ_PAD_SHOOTSEARCH = ZYJ + "/ShootSearch";//拍照搜索

    /********************************登录和注册*****************************************/
    //登录
    String PUBLIC_LOGIN = APP + "/login";
    //设置用户角色
    String PUBLIC_SET_USER_ROLE = APP + "/setUserRole";
    //加入班级
    String PUBLIC_ADD_CLASS = APP + "/addClass";
    //创建班级
    String PUBLIC_CREATE_ADD_CLASS = APP + "/createCreateAddClass";
    //绑定手机号
    String PUBLIC_BIND_PHONE_NUMBER = APP + "/bindPhoneNumber";

    // 直播直录课
    String LIVE_SERVICE = LIVE + "/live_service";

    // 作品列表
    String USER_WORKS_LIST = APP + "/Works";

/*********************************************公共服务******************************************/

    // 打开网页
    String OPEN_WEB_PAGE_SERVICE = APP + "/OpenWebPage";

    // 修改密码
    String STUDENT_CHANGE_PASSWORD = STUDENT + "/changePassword";
    /**
     * Same last segment as STUDENT_CHANGE_PASSWORD; only the group prefix keeps the two routes
     * apart.
     */
    String TEACHER_CHANGE_PASSWORD = TEACHER + "/changePassword";

    /********************************读写作***********************************************/
    //读写作模块测试
    String WORK_MODULE_TEST = "/work/Test";
    //读写作模块测试.................
    String WORK_MODULE_TEST_FRAGMENT = "/work/Test/Fragment";
    //读写作模块作业...............
    String WORK_MODULE_WORK = "/work/Work";
    //读写作模块作业.....................
    String WORK_MODULE_WORK_FRAGMENT = "/work/Work/Fragment";

    /********************************阅读教材***********************************************/
    // 阅读任务详情
    String READING_TASK_DETAIL = READING + "/task_detail";

    /********************************课外阅读***********************************************/
    //老师端创建作业页面
    String CREATE_CARD_WORK = "/sheetteacher/TeacherSheetActivity";
    /**
     * Spelled out literally, so a change to SHEET_TEACHER does not reach this path or
     * CREATE_CARD_WORK.
     */
    String SERVICE_SHEETTEACHERSERVICE = "/sheetteacher/service/SheetTeacherService";

    //智心
    String ZHIXIN_SERVICE_ZHIXINSERVICE = "/zhixin/service/ZhixinService";


    //我的作业记录
    String WORK_RESULT = WORK + "/WorkResultActivity";
    //草稿纸
    String WORK_DRAFT = WORK + "/DraftPaperActivity";

    /********************************课程学习***********************************************/
    String SERVICE_COURSE_DOWNLOAD = "/course/service/CourseDownloadService";
    String SERVICE_COURSE_SERVICE = "/course/service/CourseService";
    /**
     * Under /curriculum, the group its first segment names, even though it is listed with the
     * course paths.
     */
    String CURRICULUM_COURSE_PLAY = "/curriculum/CurriculumCoursePlay";
    String MSZX_MODULE_VIDEOPLAYER = "/mszx/VideoPlayer";
    String CURRICULUM_MUSICPLAYACTIVITY = "/curriculum/CurriculumMusicPlayActivity";

    /********************************互动***********************************************/
    String INTERACTIVE_VIDEO = "/interactive/video_play";

    /********************************作文***********************************************/
    String COMPOSITION_GOTO_CORRECT = "/composition/ConfirmSubmitActivity";
    String COMPOSITION_HOME_PAGE = "/composition/CapacityCorrectActivity";

    /********************************诗词***********************************************/
    String POEMS_HOME = "/poems/Home";

    /********************************智慧作业***********************************************/
    String WISDOMWORK_SMALL_VIDEO = "/wisdomwork/SmallVideoListActivity";
    String WISDOMWORK_TESTOCRCAMERAACTIVITY = "/wisdomwork/TestOCRCameraActivity";
    String WISDOMWORK_ZOOM = "/wisdomwork/ZoomImageActivity";


    /********************************夏令营***********************************************/
    String SUMMER_RESULT = SUMMER_ACTIVIES + "/HomeWorkResultActivity";
    String SERVICE_SUMMER = SUMMER_ACTIVIES + "/service/SummerActivities";

    /********************************阅读打卡***********************************************/
    String SERVICE_READERSERVICE = "/reader/service/ReaderService";


    /********************************测试***********************************************/
    String SERVICE_TESTSERVICE = "/test/service/TestService";

    //练习模块
    String PRACTICE_MODULE_PRACTICE = "/Practice/Practice";


    /********************************读作业***********************************************/
    String SERVICE_WORK = "/work/service/WorkService";

    /********************************讨论***********************************************/
    String TAOLUN_SERVICE_TAOLUNSERVICE = "/taolun/service/TaolunService";
    /**
     * Shares the /taolun group with TAOLUN_SERVICE_TAOLUNSERVICE.
     */
    String TAOLUN_MAINTAOLUNACTIVITY = "/taolun/MainTaolunActivity";


    /********************************教师学生管理***********************************************/
    String SERVICE_CIRCLE = "/circle/service/CircleService";

    /********************************教师端课程***********************************************/
    String TEACHER_LESSON = "/teacher/TeacherLessonListActivity";

    /********************************教师端设置***********************************************/
    String TEACHER_SETTINGACTIVITY = "/teacher/TeacherSettingActivity";

    /********************************管理端***********************************************/
    String MANAGER_MAINACTIVITY = "/manager/ManagerMainActivity";
    String MANAGER_SETTINGACTIVITY = "/manager/ManagerSettingActivity";


    /********************************ActivityPath***********************************************/

    //学生端主界面路由
    String STUDENT_MAINACTIVITY = "/student/StudentMainActivity";

    //学生设置
    String STUDENT_SETTINGACTIVITY = "/student/SettingActivity";

    //修改密码
    String STUDENT_CHANGEPWDACTIVITY = "/student/ChangePwdActivity";

    //账号注销
    String STUDENT_ACCOUNTOUTREADACTIVITY = "/student/AccountOutReadActivity";

    /*************************************************教师端主界面************************************************/
    String TEACHER_MAINACTIVITY = "/teacher/TeacherMainActivity";
    /*************************************************家长端主界面************************************************/
    String PARENTS_MAINACTIVITY = "/parents/ParentsMainActivity";
    /*************************************************家长设置************************************************/
    String PARENTS_SETTINGACTIVITY = "/parents/ParentsSettingActivity";
    /*************************************************家长绑定账号************************************************/
    String PARENTS_PARENTSBINDACCOUNTACTIVITY = "/parents/ParentsBindAccountActivity";
    /*************************************************答题卡菜单************************************************/
    String SHEET_MENU = "/sheetstudent/SheetMenuActivity";
    /*************************************************成果签章记录************************************************/
    String PARENTS_RECORD = "/student/ParentsRecordActivity";
    /*************************************************test************************************************/
    String PARENTS_TESTCAMERAACTIVITY = "/student/TestParentsCameraActivity";
    /*************************************************教材PDF显示************************************************/
    String STUDET_PDFPREVIEWACTIVITY = "/student/PDFPreviewActivity";


    /********************************电子书***********************************************/
    String MSZX_MODULE_MAIN_FRAGMENT = "/mszx/Mszx/Fragment";


    /********************************第三方***********************************************/
    String THIRDPARTY_HEEDU_WEB = "/thirdparty/HeEduWebLoginActivity";
    String THIRDPARTY_HHEDU = "/thirdparty/HeEduActivity";

    /**
     * These three service paths sit in three different groups: /recordlesson, /webframe and
     * /circle.
     */
    String SERVICE_RECORDLESSON = "/recordlesson/service/RecordLessonService";
    String SERVICE_WEBFRAMESERVICE = "/webframe/service/WebFrameService";
    /**
     * Sits in the /circle group next to SERVICE_CIRCLE despite its TEACHER_ prefix.
     */
    String TEACHER_CIRCLE_MANAGE = "/circle/service/StudentManage";

    /********************************配音***********************************************/
    //学生端界面
    String READALOUD_MAINACTIVITY = "/readaloud/ReadAloudActivity";
    /**
     * Differs from READALOUD_MAINACTIVITY only by the missing "Activity" suffix, so it is a
     * separate route; TEACHER_ROUTE_YPBF below holds exactly the READALOUD_MAINACTIVITY string, so
     * both resolve to the same route.
     */
    String READALOUD_READ_ALOUD = "/readaloud/ReadAloud";
    //作品列表
    String READ_ALOUD_WORKS_LIST = "/readaloud/ReadAloudWorksList";

    String SERVICE_READALOUDSERVICE = "/readaloud/service/ReadAloudService";

    //教师端进去配音入口
    String TEACHER_ROUTE_YPBF = "/readaloud/ReadAloudActivity";

    /**
     * A three-segment path under the /circle group.
     */
    String TEACHER_CIRCLE_RICH_EDITTEXT_ACTIVITY = "/circle/RichEditText/Activity";

}
