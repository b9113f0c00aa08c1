/*
 * Carries one dictionary list record as immutable values, with equality and copy generated over
 * every field.
 */
package com.calvevan.reading.curriculum.entity

/**
 * Each entry points to its parent through both parentId and parentName.
 */
data class CurriculumDictionaryListEntity(
    val appId: Int,
    val createTime: String,
    val createrId: Int,
    val deleteMark: Boolean,
    val id: Long,
    val key: Int,
    val level: Int,
    val name: String,
    val orderNumber: Int,
    val parentId: Long,
    val parentName: String,
    val productType: Int,
    val updateTime: String
)
