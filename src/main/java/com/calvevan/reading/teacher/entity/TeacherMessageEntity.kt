/*
 * Holds one teacher message record as a data class and keeps the integer message-type codes in its
 * companion object. Equality, hashCode, toString and copy are generated from all sixteen
 * constructor properties. The codes are plain integers and nothing here maps them to any field.
 */
package com.calvevan.reading.teacher.entity

/**
 * bookId is the only var property, so it can change after construction, which also changes equals
 * and hashCode results.
 */
data class TeacherMessageEntity(
        val appId: Int,
        val content: String,
        val createTime: String,
        val deleteMark: Boolean,
        val districtCode: String,
        val id: Long,
        val moduleType: Int,
        val organizationId: Long,
        val readState: Int,
        val receiveId: Long,
        var bookId:Long,
        val roleId: Int,
        val sendId: Long,
        val sourceId: Long,
        val sourceType: Int,
        val subModuleType: Int) {

    /**
     * The codes from 4 through 417 are declared var, so any code can reassign them, whereas the
     * 401–410 codes below are fixed val constants.
     */
    companion object {
        /**
         * 班级申请审核的类型
         */
        var MESSAGE_TYPE_ADD_CLASS_APPLY = 4 //申请班级审核通知

        var MESSAGE_TYPE_AGREE_ADD_CLASS_APPLY = 5 //申请班级同意通知

        var MESSAGE_TYPE_REFUSE_ADD_CLASS_APPLY = 6 //申请班级拒绝通知

        var MESSAGE_TYPE_CIRCLE_QUIT_APPLY = 601 //圈子申请退出

        var MESSAGE_TYPE_CIRCLE_ADD_APPLY = 602 //圈子申请加入

        /**
         * 圈子朗读
         */
        var MESSAGE_TYPE_CIRCLE_READ_ALOUD_COMMENT = 411//评论
        var MESSAGE_TYPE_CIRCLE_READ_ALOUD_COMMENT_REPLY = 412//评回
        var MESSAGE_TYPE_CIRCLE_READ_ALOUD_ZAN = 413//点赞
        var MESSAGE_TYPE_READING_TASK = 414 //班级阅读任务发布
        var MESSAGE_TYPE_UPDATE_READING_TASK = 415 //班级阅读任务编辑
        /**
         * No constant uses 416.
         */
        var MESSAGE_TYPE_COMMIT_READING_TASK = 417 //班级阅读任务完成

        val MSSAGE_TYPE_CLOCK_IN = 401//打卡成功
        val MSSAGE_TYPE_ADD_TEST_RECORD = 402//新增周检测记录
        val MSSAGE_TYPE_ADD_RELEASE_TASK = 403//新增班级任务
        val MSSAGE_TYPE_UPDATE_TEST_RECORD = 404//修改周检测记录
        val MSSAGE_TYPE_DEL_STUDY_RECORD = 405//删除阅读周记/美文背诵音频
        val MSSAGE_TYPE_READ_FEEL = 406//写阅读心得
        val MSSAGE_TYPE_CHECK_BOOK_REVIEW = 407//审核读后感
        val MSSAGE_TYPE_REPLY_BOOK_REVIEW = 408 //留言读后感
        val MSSAGE_TYPELIKE_BOOK_REVIEW = 409//点赞读后感
        val MSSAGE_TYPE_NOTICATION = 410//公告
    }

}
