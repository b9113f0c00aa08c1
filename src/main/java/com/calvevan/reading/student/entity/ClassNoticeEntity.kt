/*
 * Immutable record of one class notice that carries its attachments as a list of nested
 * EnclosureDto records, with numeric type codes in the companion object.
 */
package com.calvevan.reading.student.entity

data class ClassNoticeEntity(
    val appId: Int,
    val avatar: String,
    val name: String,
    val content: String,
    val createTime: String,
    val createrId: Long,
    val deleteMark: Boolean,
    val enclosureDtos: List<EnclosureDto>,
    val id: Long,
    val objecrType: Int,
    val classId: Long,
    val objectId: Int,
    val readNum: Int,
    val readStatus: Int,
    val updateTime: String
) {
    companion object{
        /**
         * The codes 1 to 4 are declared as var, so they can be reassigned at run time; this class
         * compares no field against them.
         */
        var TYPE_IMG = 1;
        var TYPE_VIDEO = 2;
        var TYPE_AUDIO = 3;
        var TYPE_TEXT = 4;
    }
    /**
     * One attachment of a notice.
     */
    data class EnclosureDto(
        val appId: Int,
        val createrId: Int,
        val deleteMark: Boolean,
        val fileType: Int,
        val fromId: Long,
        val fromType: Int,
        val id: Long,
        val name: String,
        val orderNo: Int,
        val path: String,
        val pathUrl: String,
        val updateTime: String
    )
}
