/*
 * Models a class notification and its attached files as immutable data classes, with every field a
 * required constructor argument, so equality, hashing and copy cover all of them, including the
 * attachment list.
 */
package com.calvevan.reading.teacher.entity

data class ClassNotificationEntity(val appId: Int, val avatar: String, val content: String,
                                   val createTime: String, val createrId: Long, val deleteMark: Boolean,
                                   val enclosureDtos: List<EnclosureDto>, val id: Long, val objecrType: Int,
                                   val classId: Long, val objectId: Int, val readNum: Int, val readStatus: Int,
                                   val updateTime: String) {

    /**
     * Describes one attached file; the notification's enclosureDtos list holds these.
     */
    data class EnclosureDto(val appId: Int, val createrId: Int, val deleteMark: Boolean, val fileType: Int,
                            val fromId: Long, val fromType: Int, val id: Long, val name: String, val orderNo: Int,
                            val path: String, val pathUrl: String,  val updateTime: String)

    companion object{
        /**
         * These are declared var in the companion, so reassigning one changes it for every user of
         * the class.
         */
        var TYPE_IMG = 1 //图片
        var TYPE_VIDEO = 2 //视频
        var TYPE_AUDIO = 3 //录音
        var TYPE_TEXT = 4 //文字
    }
}
