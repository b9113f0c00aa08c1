/*
 * Holds the current teaching material and chapter as mutable state in a Kotlin object, so every
 * caller shares a single copy. setReadingTextList replaces the stored list, and readingTextList
 * returns that same list instance. refText joins the non-empty paragraphs of chapterContentList
 * and rebuilds chapterContentList2 from exactly those paragraphs, which keeps the two lists in
 * step.
 */
package com.calvevan.reading.readaloud.mvp.manager

import com.project.common.utils.StringUtil
import com.calvevan.reading.readaloud.entity.TeachingMaterialEntity

/**
 * 描述：教材信息
 */
object TeachingMaterialDataMapper {

    //书籍大分类
    var parentTitle = "一年级上册"

    // 内容（书籍）章节名
    var chapterTitle = "雷锋叔叔"

    // 内容（书籍）ID
    var parentId:Long = -1

    // 年级ID
    var readAloudGradeId:Long = -1

    // 内容（书籍）编号
    var bookCode:String = ""

    // 内容（书籍）列表
    private val  teachingMaterialList: java.util.ArrayList<com.calvevan.reading.readaloud.entity.TeachingMaterialEntity> =
            java.util.ArrayList<com.calvevan.reading.readaloud.entity.TeachingMaterialEntity>()


    //  活动ID
    var activityId:Long = 0

    //  内容（文章原文）
    val chapterContentList = ArrayList<String>()

    // 内容（拼音）
    val proList = HashMap<String, String>()

    // 内容（非空的文章原文）
    val chapterContentList2 = ArrayList<String>()

    //  设置内容（文章原文）
    fun setReadingTextList(readingTextList: java.util.ArrayList<com.calvevan.reading.readaloud.entity.TeachingMaterialEntity>) {
        // Clearing before adding replaces the stored content instead of appending to it.
        teachingMaterialList.clear()
        teachingMaterialList.addAll(readingTextList)
    }

    // 获取内容（文章原文）
    fun readingTextList(): java.util.ArrayList<com.calvevan.reading.readaloud.entity.TeachingMaterialEntity> {
        // Returns the internal list itself, so any change the caller makes alters the stored list.
        return teachingMaterialList
    }

    fun refText(): String {
        val result = StringBuilder()
        // Example: the paragraphs ["a", "", "b"] give "ab" and leave chapterContentList2 as ["a",
        // "b"]. Paragraphs are joined with no separator.
        chapterContentList2.clear()
        // 只保留非空的段落并拼接
        chapterContentList.forEach {
            if (!StringUtil.isEmpty(it)) {
                chapterContentList2.add(it)
                result.append(it)
            }
        }
        return result.toString()
    }

}
