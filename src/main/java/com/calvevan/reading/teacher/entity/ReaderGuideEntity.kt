/*
 * Holds one read-only record that groups a book name, cover and file locations, ordering, counts
 * and timestamps.
 */
package com.calvevan.reading.teacher.entity

/**
 * No parameter has a default, so all nineteen fields must be given; equals, hashCode and copy use
 * every one of them.
 */
data class ReaderGuideEntity(val appId: Long, val bookName: String, val coverPath: String,
                             val coverPathUrl: String, val createTime: String, val createrId: Long,
                             val deleteMark: Boolean, val fileType: Int, val fromId: Long, val fromType: Int,
                             val id: Long, val name: String, val orderNo: Int, val path: String,
                             val pathUrl: String, val playNum: Int, val updateTime: String,
                             val preface: String, val recommend: String)
