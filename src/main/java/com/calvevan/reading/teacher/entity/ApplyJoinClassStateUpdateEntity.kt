/*
 * Holds the application IDs to update, paired with one status value for the whole batch.
 */
package com.calvevan.reading.teacher.entity

/**
 * 申请入班状态更新的入参
 */
data class ApplyJoinClassStateUpdateEntity constructor(
        val applicationIds: List<Long>,
        var status: Int) {

    companion object {
        /** 拒绝的状态*/
        var STATUS_RUFUSE: Int = 2
        /** 同意状态*/
        var STATUS_AGREE: Int = 1
    }
}
