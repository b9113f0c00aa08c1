/*
 * Mutable holder. The ids, status and index start at 0, and imageArray is a nullable list of
 * strings.
 */
package com.calvevan.webframework.entity

/**
 * stuWorkSelfCheck / teaWorkSelfCheck 的参数：作品自查
 */
class WorkSelfCheckEntity {
    var userId: Long = 0
    var workId: Long = 0
    var releaseId: Long = 0
    var taskId: Long = 0
    var status: Int = 0
    var index: Int = 0
    var receiverId: Long = 0
    var imageArray: List<String>? = null
}
