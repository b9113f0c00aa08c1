/*
 * Holds the web page addresses the student app opens, as static constants. Most are built by
 * appending a hash route under "/new-qd-reading/index.html" to Api.H5_DOMAIN, and are computed
 * once when the class is initialized. Query parameters placed after '#' belong to the fragment, so
 * only the page's own script reads them and the server never receives them.
 */
package com.calvevan.reading.student.utils;

import com.project.common.api.Api;

public class StudentWebRoute {
    /**
     * Fixed absolute addresses, unlike the rest, which do not follow Api.H5_DOMAIN.
     */
    public static final String STUDENT_ROUTE_PLAY = "http://play.example";

    public static final String STUDENT_ROUTE_SPECIAL = "http://topic.example/mobile/#/login/appLogin";
    /**
     * Besides role=1 it carries type=3; callers adding parameters to routes that already contain
     * '?' must join them with '&'.
     */
    public static final String STUDENT_ROUTE_DETAILS = Api.H5_DOMAIN + "/new-qd-reading/index.html#/details?role=1&type=3";

    public static final String STUDENT_ROUTE_TASK_DETAILS = Api.H5_DOMAIN + "/new-qd-reading/index.html#/mission-details?role=1";

    public static final String STUDENT_ROUTE_READING_REPORTS = Api.H5_DOMAIN + "/new-qd-reading/index.html#/reading-reports?role=1";

    public static final String STUDENT_ROUTE_RANK_LIST = Api.H5_DOMAIN + "/new-qd-reading/index.html#/new/my/teacher/ranking-list?role=1";

    public static final String STUDENT_ROUTE_CLOCK_DETAILS = Api.H5_DOMAIN + "/new-qd-reading/index.html#/clockDetails?role=1";

    public static final String STUDENT_ROUTE_READING = Api.H5_DOMAIN + "/new-qd-reading/index.html#/feelingDetail?role=1";
    public static final String STUDENT_ROUTE_INFORMDETAILS = Api.H5_DOMAIN + "/new-qd-reading/index.html#/InformDetails?role=1";
    public static final String STUDENT_ROUTE_CLASSINDEX_INFORMATION = Api.H5_DOMAIN + "/new-qd-reading/index.html#/classIndex/information?role=1";

    public static final String STUDENT_ROUTE_BOOK_LIST = Api.H5_DOMAIN + "/new-qd-reading/index.html#/new/my/teacher/book-list?role=1";

    public static final String STUDENT_READING_VIDEO = Api.H5_DOMAIN + "/new-qd-reading/index.html#/reading-video?role=1";

    /**
     * Carries no query string, so a caller appending parameters here must start with '?'.
     */
    public static final String STUDENT_ROUTE_PROFILE = Api.H5_DOMAIN + "/new-qd-reading/index.html#/new/user/person/information";

    public static final String STUDENT_ROUTE_YPBF = Api.H5_DOMAIN + "/new-qd-reading/index.html#/course";

    public static final String STUDENT_ROUTE_COURSE_VIDEO = Api.H5_DOMAIN + "/new-qd-reading/index.html#/video_detail?role=1";

    public static final String STUDENT_ROUTE_COURSE_GRAPHIC = Api.H5_DOMAIN + "/new-qd-reading/index.html#/graphic?role=1";


    /**
     * Both activity routes also have no query string and no role parameter.
     */
    public static final String STUDENT_ACTIVITY_HOT = Api.H5_DOMAIN + "/new-qd-reading/index.html#/activity/activity-hot";
    public static final String STUDENT_ACTIVITY_DETAILS = Api.H5_DOMAIN + "/new-qd-reading/index.html#/activity/student-details";


}
