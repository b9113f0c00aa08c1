/*
 * Mutable holder. type selects the operation, and every id field starts at 0 until assigned.
 */
package com.calvevan.webframework.entity

/**
 * testOperation 的参数：type 为 testStart（开始测评）或 testRecord（查看测评报告）
 */
class TestOperationEntity {
    var type: String? = null
    var bookId: Long = 0
    var activityId: Long = 0
    var readingId: Long = 0
    var taskId: Long = 0
    var releaseId: Long = 0
    var testRecordId: Long = 0
}
