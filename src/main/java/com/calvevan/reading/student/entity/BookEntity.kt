/*
 * Holds one book's details as immutable values, including its author, publishing data, counts,
 * scores, flags and nested category, recommendation, reading-term and ebook objects. Being a data
 * class, it compares by these values, and changed copies come from copy().
 */
package com.calvevan.reading.student.entity

/**
 * Every property except ebookDto has a default of zero, false, an empty string or an empty list,
 * so none is nullable and a constructor call needs only ebookDto.
 */
data class BookEntity(
    val appId: Int = 0,
    val author: String = "",
    val avgGainScore: Int = 0,
    val bookCategoryDtos: List<BookCategoryDto> = emptyList(),
    val chapterNumber: Int = 0,
    val clockFlag: Int = 0,
    val clockNum: Int = 0,
    val coverPath: String = "",
    val coverUrl: String = "",
    val createTime: String = "",
    val createrId: Long = 0,
    val deleteMark: Boolean = false,
    val diffTypeId: Int = 0,
    val id: Long = 0,
    val intro: String = "",
    val maxGainScore: Int = 0,
    val minUseTime: Int = 0,
    val myGainScore: Int = 0,
    val myNoteNumber: Int = 0,
    val name: String = "",
    val noteNumber: Int = 0,
    val pageNumber: Int = 0,
    val publishHouse: String = "",
    val publishTime: String = "",
    val qualityFlag: Int = 0,
    val questionNum: Int = 0,
    val questionNumber: Int = 0,
    val readId: Int = 0,
    val readingNum: Int = 0,
    val readingTerms: List<ReadingTerm> = emptyList(),
    val recommendTypeDtos: List<RecommendTypeDto> = emptyList(),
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
    val ebookDto: EbookDto,
) {
}
