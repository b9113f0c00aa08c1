/*
 * Data class whose generated equals, hashCode, copy and toString use constructor fields only;
 * playNumber, priseNumber and flag are mutable.
 */
package com.calvevan.reading.readaloud.entity

/**
 * 课文跟读作品详情
 */
data class ReadingTextDetailEntity(
    val id: Long,
    val createrId: Long,
    val type: Int,
    var playNumber: Int,
    var priseNumber: Int,
    val recitePath: String,
    val title: String,
    val useTime: Long,
    val contentId: Long,
    val createTime: String,
    val avatar: String,
    val fullName: String,
    val classId: Long,
    val schoolId: Long,
    val score: Int,
    val schoolName: String,
    val className: String,
    val bookName: String,
    var flag: Boolean) {
    /**
     * Declared in the body, so copy() resets it to false and equality ignores it.
     */
    var isPlaying = false
}
