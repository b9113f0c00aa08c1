/*
 * Groups a list of chapters with separate audio and video count fields.
 */
package com.calvevan.reading.curriculum.entity

data class CurriculumChapterList(
    val audioNum: Int,
    val chapterDtos: List<ChapterDto>,
    val videoNum: Int
)
