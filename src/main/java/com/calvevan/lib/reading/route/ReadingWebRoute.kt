/*
 * Holds relative H5 paths for reading pages. READING_LIST ends with "&" so that parameters can be
 * added after it.
 */
package com.calvevan.lib.reading.route

object ReadingWebRoute {

    //点读列表
    const val READING_LIST = "/new-qdreading-read/#/read-list?shareFlg=1&"

    //发布点读任务
    const val PUBLISH_TASK_READING = "/new-qd-reading/index.html#/publish-task-read-aloud"

    const val ROUTE_COURSE_FIVE_CLASS = "/new-york/#/course?auditionFlag=2"
}
