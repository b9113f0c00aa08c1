/*
 * Holds one book's record as a Kotlin data class, with nested category, reading-term,
 * recommend-type and ebook values.
 */
package com.calvevan.reading.teacher.entity

/**
 * Every property has a default except ebookDto, so any construction must pass it, while list
 * properties start empty rather than null. localDrawableRes is the only var and can be reassigned
 * after construction; because data class equality and hashCode include it, changing it also
 * changes how an instance compares and hashes.
 */
data class ItemBookListEntity(
    val appId: Int = 0,
    val author: String = "",
    val avgGainScore: Int = 0,
    val bookCategoryDtos: List<BookCategoryDto> = listOf(),
    val chapterNumber: Int = 0,
    val clockFlag: Int = 0,
    val clockNum: Int = 0,
    val coverPath: String = "",
    val coverUrl: String = "",
    val createTime: String = "",
    val createrId: Long = 0L,
    val deleteMark: Boolean = false,
    val diffTypeId: Int = 0,
    val id: Long = 0L,
    val intro: String = "",
    val maxGainScore: Int = 0,
    val minUseTime: Int = 0,
    val myGainScore: Int = 0,
    val myNoteNumber: Int = 0,
    val name: String = "",
    var localDrawableRes:Int = 0,
    val noteNumber: Int = 0,
    val pageNumber: Int = 0,
    val publishHouse: String = "",
    val publishTime: String = "",
    val qualityFlag: Int = 0,
    val questionNum: Int = 0,
    val questionNumber: Int = 0,
    val readId: Int = 0,
    val readingNum: Int = 0,
    val readingTerms: List<ReadingTerm> = listOf(),
    val recommendTypeDtos: List<RecommendTypeDto> = listOf(),
    val releaseId: Int = 0,
    val source: String = "",
    val status: Int = 0,
    val testFlag: Int = 0,
    val testNumber: Int = 0,
    val translator: String = "",
    val type: Int = 0,
    val updateTime: String = "",
    val volumeNumber: Int = 0,
    val wordNumber: Int = 0,
    val problemNumber: Int = 0,
    val ebookDto: EbookDto
)
