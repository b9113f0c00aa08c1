/*
 * Carries one student message, with readState as its only mutable field. The companion groups
 * numeric message type codes into named arrays, so a code can be classified by checking which
 * array contains it.
 */
package com.calvevan.reading.student.entity

data class StudentMessageEntity(
        val appId: Int,
        val content: String,
        val createTime: String,
        val deleteMark: Boolean,
        val districtCode: String,
        val id: Long,
        val moduleType: Int,
        val organizationId: Long,
        var readState: Int,
        val receiveId: Long,
        val roleId: Int,
        val sendId: Long,
        val sourceId: Long,
        val sourceType: Int,
        val subModuleType: Int
) {
    /**
     * The MSSAGE_ arrays are val, but their elements can still be reassigned; the MESSAGE_ arrays
     * are var, so each whole array can also be replaced.
     */
    companion object {

        /**
         * 阅读任务消息
         */
        val MSSAGE_TYPE_READING_TASK = arrayOf(403, 404, 405)

        /**
         * 系统通知消息
         */
        val MSSAGE_TYPE_NOTICATION = arrayOf(410)

        /**
         * 读后感
         */
        val MSSAGE_TYPE_READ_FEEL = arrayOf(406, 407, 408, 409)

        /**
         * 考试测试
         */
        val MSSAGE_TYPE_TEST = arrayOf(402)

        /**
         * 打卡
         */
        val MSSAGE_TYPE_CLOCK_IN = arrayOf(401)


        //---------------------------- 班级管理相关消息类型 START --------------------------------

        /**
         * 教师管理
         */
        var MESSAGE_TYPE_ADD_CLASS_MANAGE = arrayOf(4, 5, 6)

        //---------------------------- 班级管理相关消息类型 END --------------------------------

        //---------------------------- 班级 朗读/阅读任务消息 START --------------------------------

        /**
         * 班级朗读
         */
        var MESSAGE_TYPE_ADD_CLASS_READ_ALOUD = arrayOf(411, 412, 413)

        /**
         * 加入班级阅读任务
         */
        var MESSAGE_TYPE_READING_TASK = arrayOf(414, 415)

        //---------------------------- 班级 朗读/阅读任务消息 END --------------------------------

    }
}
