/*
 * Holds a chapter detail's text fields and a list of symbol, key and value entries.
 */
package com.calvevan.reading.readaloud.entity

data class TeachingMaterialChapterDetailEntity(
        val id: Long,
        val title: String,
        val sourcePath: String,
        val content: String,
        val pureContent: String,
        val gradeId: Long,
        val chapterDetailProDtos: ArrayList<TeachingMaterialChapterDetailProDtos>
) {
    /**
     * Replaces the generated toString and leaves gradeId out, while the list prints through each
     * entry's data-class toString.
     */
    override fun toString(): String {
        return "TeachingMaterialChapterDetailEntity(id=$id, title='$title', sourcePath='$sourcePath', content='$content', pureContent='$pureContent', chapterDetailProDtos=$chapterDetailProDtos)"
    }
}
