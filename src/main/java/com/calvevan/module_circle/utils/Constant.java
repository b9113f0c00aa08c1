/*
 * Shared constants for the circle module: string keys, several marked as values passed when
 * creating circles or themes, and integer codes that tell creation modes, pages and roles apart,
 * with CreatePermissionsUtils switching on several of the codes. Several names share one string
 * value, so they address the same entry interchangeably, and CIRCLE_OWNER_ID is the one mutable
 * field.
 */
package com.calvevan.module_circle.utils;

public class Constant {
    /**
     * EDIT_ACTITYTY (8) and MODIFY_HEAD_IMG (9) lie outside the 1 to 7 range used by the creation
     * codes below.
     */
    public static final int EDIT_ACTITYTY = 8;//活动的编辑
    public static final String EDIT_ACTIVITY_TYPE = "edit_activity_type";
    public final static int MODIFY_HEAD_IMG = 9;//修改头像

    /**
     * Holds the same "circleId" string as UN_CHECKED_CIRCLE_ID, so both names address one entry;
     * it differs only in case from CIRCLE_ID and CIRCLE_ROLE, which address another because string
     * keys are case-sensitive.
     */
    public static final String CIRCLEID = "circleId";
    public static final String LOGINNAME = "LOGINNAME";
    public static final String ROLEID = "ROLEID";
    /**
     * Same "userId" string as USER_ID.
     */
    public static final String USERID = "userId";
    public static final String SLAVE_TYPE = "slaveType";
    public static final String SLAVE_ID = "slaveId";


    public static final String STUDYCIRCLE_TIPS_TYPE = "tips";
    public static final String STUDY_CIRCLE_ID = "study_circle_id";//创建成功后的返回值

    public static final String STUDY_CIRCLE_TYPE_CREATE = "study_circle_type_create";
    public static final String STUDY_CIRCLE_TYPE_EDIT = "study_circle_type_edit";
    public static final String STUDY_CIRCLE_NAME = "name";
    public static final String STUDY_CIRCLE_INTRO = "intro";
    public static final String STUDY_CIRCLE_IS_ALLOW_BROWER = "allow";//圈子仅成员是否可见
    public static final String STUDY_CIRCLR_LOGO = "logo";
    public static final String STUDY_CIRCLE_JOINTYPE = "joinType";

    public static final String LISTTYPE = "listtype";
    public static final String SORTTYPE = "sortType";
    public static final String ASC = "Asc";
    public static final String DESCEND = "descend";
    public final static String USER_IDS = "userIds";//圈子成员ID集合
    public final static String SOURCE_ID = "sourceId";
    public final static String SOURCE_TYPE = "sourceType";
    public final static String SOURCE_PAGE = "sourcePage";
    public final static String SOURCE_TARGETID = "targetId";
    public final static String SOURCE_TARGETUSERID = "targetUserId";
    /**
     * CIRCLE_ROLE and CIRCLE_ID both hold "circleid", so they are interchangeable as keys.
     */
    public static final String CIRCLE_ROLE = "circleid";
    /**
     * Role codes as strings; the int codes CIRCLE_CREATER (1), CIRCLE_MEMBER (2) and VISITOR (0)
     * differ in type and, for the tourist, in number, so the two sets cannot be compared directly.
     */
    public static final String CIRCLE_ROLE_MAIN = "1";
    public static final String CIRCLE_ROLE_MEMBERS = "2";
    public static final String CIRCLE_ROLE_TOURIST = "3";
    public static final String CIRCLE_ID = "circleid";
    public final static String REPLY_COMMENT = "ReplyComment";
    public final static String REPLY_ENTITY = "ReplyEntity";
    public final static String MASTER_ID = "masterId";
    public final static String MASTER_TYPE = "masterType";
    public final static String USER_ID = "userId";
    public final static String FLOWER = "flower";
    public final static String STAR = "star";
    public final static String CONTENT = "content";
    public final static String COUNT = "count";
    public final static String NUM = "num";
    public final static String IMAGE = "image";
    public final static String COME_FROM = "come_from";
    public final static String OBJECT_TYPE = "objectType"; //帖子=0，帖子评论=1，帖子评论回复=2，作品=3，作品评论=4，作品评论回复=5
    public final static String OBJECT_ID = "objectId";
    public final static String USER_IMAGE = "userImage";
    public final static String ESSENCE = "essence";
    public final static String DELETE_ID = "id";
    /**
     * TYPE and CREATE_SEETTING_SUB_TYPE hold the same "type" string, so any map keyed by these
     * constants keeps only one of those values.
     */
    public final static String CHECK_TYPE = "type";//通过 1  拒绝 2
    public static final String CHECK_TYPE_ALL = "check_type_all";//通过
    public static final String CHECK_TYPE_CHECK_JOIN = "check_type_check_join";//审核申请加入
    public static final String CHECK_TYPE_CHECK_DROP = "check_type_check_quit";//审核退出圈子
    public static final int JONT_FREE = 2;//圈子加入方式为自由加入
    public static final int JOIN_CHECK = 1;//圈子加入方式为审核
    public static final int CIRCLE_CREATER = 1;//创建者
    public static final int CIRCLE_MEMBER = 2;//圈子成员
    /**
     * CIRCLE_CREATE_ALL (4), CIRCLE_CREATE_THEME (5) and CIRCLE_CREATE_SPECIAL (6) are the codes
     * that CreatePermissionsUtils.distinguishType sends to onLearnCircle.
     */
    public static final int CIRCLE_CREATE_ALL = 4;//用来判断创建者加入，编辑底部显示和话题底部显示不一致
    /**
     * TYPE_JOIN (1) and TYPE_DROP (2) reuse the values of JOIN_CHECK and JONT_FREE, so a bare int
     * does not tell which pair it came from.
     */
    public final static int TYPE_DROP = 2;
    public final static int TYPE_JOIN = 1;
    public static final int VISITOR = 0;//游客
    public static final String TYPE = "type";
    public static final int COMMENT_NUMBER_PAGE = 3;//回复评论的页数
    public static final int SHOW_TOPTOASTERROR = 1;//用来控制topToast的显示，区别错误
    public static final int SHOW_TOPTOASTOK = 2;
    public static final int DELAY_REFRESH = 1000;//下拉刷新延时1s刷新
    public static final int DELAY_REFRESHTWO = 2000;//下拉刷新延时2s刷新
    public static final String IS_EDIT = "isEdit";//是否在编辑状态（是就添加方式，否 编辑方式）
    public static final String THEME = "theme";
    public static final String PROJECT_NAME = "yuwen";//项目名称，用来保存聊天信息等
    public static final String USER_TYPE = "userType";//用户的角色类型 1学生  2老师
    public final static String STUDENT = "1";
    public final static String TEACHER = "2";
    /**
     * In CreatePermissionsUtils, 5 counts as a theme in judgeTheme and differClass, and 6 as a
     * special in judgeSpecial and differClass.
     */
    public final static int CIRCLE_CREATE_THEME = 5;//用来控制话题创建页面底部显示
    public final static int CIRCLE_CREATE_SPECIAL = 6;
    public static final String THEME_INTRO = "theme_intro";//传递话题介绍
    public static final String THEME_NAME = "theme_name";//传递话题名称
    /**
     * Same "releaseId" string as RELEASEID.
     */
    public static final String THEME_RELEASEID = "releaseId";//传递话题ID
    public static final String OUT_LOGIN = "OUT_LOGIN";//退出登录
    public static final String COMMENT_POSITION = "position";//评论位置
    public static final String THEME_TYPE = "theme_type";//话题ID类型
    public static final String ADD_RELEASE_ACTIVITY_TYPE = "activityType";//活动类型 特殊话题 圈子创建
    public static final String REARK_CSS = "<link rel=\"stylesheet\" href=\"\"/>";//redact 样式格式匹配
    public static final String SAVE_MESSAGE = "SAVE_MESSAGE";//保存数据
    public static final String FILE_PATH = "/file/2017";
    public static final String FILE_SERVER_URL = "file_server_url";
    public static final String ADD_RELEASE_OPERATION = "operation";

    public final static String UN_CHECKED_CIRCLE_ID = "circleId";
    public static final String ADD_RELEASE_CIRCLR_ID_LIST = "circleIdList";
    /**
     * Same "activityId" string as CREATE_ACTIVITY_ID.
     */
    public static final String ADD_RELEASE_ACTIVITY_ID = "activityId";
    public static final String ADD_RELEASE_CIRCLE_DIRECT = "direct";

    public static final String ADD_RELEASE_TIME = "time";//发布时间
    public static final String ADD_RELEASE_VISIBLE_RANGE = "visibleRange";//查看范围

    /**
     * THEME_CREATE_* and CREATE_* share 1, 2 and 3 with the same meanings, which is why
     * differClass can mix CREATE_THEME with THEME_CREATE_SPECIAL.
     */
    public static final int THEME_CREATE_THEME = 1;//创建话题
    public static final int THEME_CREATE_NOTICE = 2;//创建通知
    public static final int THEME_CREATE_SPECIAL = 3;//创建专题


    public static final String ACTIVITY_ID = "activity_id";

    public static final String CREATE_SEETTING_SUB_TYPE = "type";//圈子创建设置 设置类型
    public static final String CREATE_SEETTING_SUB_TYPE_TIME = "time";//时间设置
    public static final String CREATE_SEETTING_SUB_TYPE_RANGE = "range";//范围设置
    public static final String CREATE_ACTIVITY_ID = "activityId";//在活动编辑的发布和选择页面传递活动ID





    // 各个种类数据的常量数值
    public static final int CREATE_THEME = 1;//创建话题
    public static final int CREATE_NOTICE = 2;//创建通知
    public static final int CREATE_SPECIAL = 3;//创建专题
    // 标记各个种类的页面的常量数值
    public static final int SHOW_SPECIAL_ACTIVITY = 1;//显示专题页
    /**
     * Page codes reuse 1 to 3 in another order: the special page is 1 here while CREATE_SPECIAL is
     * 3, so a creation code cannot be used unchanged as a page code.
     */
    public static final int SHOW_THEME_ACTIVITY = 2;//显示话题页
    public static final int SHOW_NOTICE_ACTIVITY = 3;//显示通知页


    public static final String PRODUCT_TYPE = "productType";
    public static final String CREATE_TYPE = "create_type";
    public static final String CREATE_SOURCE_PAGE = "create_source_page";
    /**
     * SPECIAL_CREATE_THEME (7) is a theme for judgeTheme and differClass, and distinguishType
     * sends it to onTopicUnderTopic.
     */
    public static final int SPECIAL_CREATE_THEME = 7;
    public static final int SPECIAL_STUDY_CIRCLE_FRAGMENT = 2;
    public static final int STUDY_CIRCLE_ACTIVITY = 1;//传递到创建圈子页 这个标签表示从在学习圈页面点击创建按钮而到的
    public static final String StudyCircleRefresh = "StudyCircleFragment";
    public static final String INTENT_STUDY_CIRCLE_TYPE = "intent_study_circle_type";

    public static final String SELECT_STUDY_CIRCLE_ID = "select_study_circle_id";

    public static final String provinceId = "provinceId";//创建圈子传值省ID
    public static final String provinceName = "provinceName";//创建圈子传值省名字
    public static final String cityId = "cityId";//创建圈子传值市ID
    public static final String districtId = "districtId";//创建圈子传值地区ID
    public static final String schoolId = "schoolId";//创建圈子传值学校ID
    public static final String schName = "schName";//创建圈子传值学校名字


    public static final String TRUENAME = "TRUENAME";
    public static final String lOGINUSERID = "lOGINUSERID";
    public static final int FIND_DYNAMICFRAGMENT = 0x01;//发现动态fragment
    public static final int FIND_NOTICEFRAGMENT = 0x02;//发现话题fragment
    public static final String CIRCLE_NAME = "circleName";
    /**
     * The only non-final field: it is null until some code assigns it, then holds the last value
     * written anywhere in the process.
     */
    public static String CIRCLE_OWNER_ID;
    public static final String RELEASEID = "releaseId";
    /**
     * Same "sourceId" string as SOURCE_ID.
     */
    public static final String SOURCEID = "sourceId";




}
