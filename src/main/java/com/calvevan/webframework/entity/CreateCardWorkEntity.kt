/*
 * Mutable holder. The numeric fields start at 0 and both navigation strings at null until
 * assigned.
 */
package com.calvevan.webframework.entity

/**
 * createCardWork 的参数：答题卡作业的学科、模块和导航
 */
class CreateCardWorkEntity {
    var subjectId: Long = 0
    var moduleType: Int = 0
    var navigationCode: String? = null
    var navigationName: String? = null
    var closenumpage: Int = 0
}
