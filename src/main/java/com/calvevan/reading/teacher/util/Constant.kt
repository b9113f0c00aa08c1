/*
 * Holds shared constants: integer view-type codes, string keys, a format filter, a logo URL and
 * fixed category maps. Most vars have private setters, so other code can read them but not
 * reassign them. Each category map pairs a numeric id from 23 to 32 with its display name, and all
 * of them share type "2", parentId 0, level 1 and orderNo 1.
 */
package com.calvevan.reading.teacher.util

object Constant {
    /**
     * Codes count up in hex from 0xff01 to 0xff09. The last two are five-digit literals, 0xff010
     * and 0xff011, so they sit well above that run while staying distinct from every other code.
     */
    var TYPE_BANNER  = 0xff01
        private set
    var TYPE_MODULE  = 0xff02
        private set
    var TYPE_MUST_READ  = 0xff03
        private set
    var TYPE_FAMOUS  = 0xff04
        private set
    var TYPE_NOVEL  = 0xff05
        private set
    var TYPE_SCIENCE_NATURE  = 0xff06
        private set
    var TYPE_FAMILY_EDUCATION  = 0xff07
        private set
    var TYPE_BOTTOM_HORIZONTAL_LIST = 0xff08
        private set
    var TYPE_READER_GUIDE = 0xff09
        private set
    //ai作文
    var TYPE_AI_COMPOSITION =0xff010
        private set

    var TYPE_RECOMMEND_BOOKS = 0xff011
        private set


    var USERID = "userId"
        private set
    var TERM_CODE = "termCode"
        private set
    var PAGE_TYPE ="pageType"
        private set
    /**
     * Both allowed extensions, txt and epub, are kept as one comma-separated string.
     */
    var FORMAT_TYPE_FILTER ="txt,epub"
        private set
    /**
     * Unlike the fields above, APP_LOGO has a public setter, so any caller can replace it.
     */
    var APP_LOGO   = "http://static.example/logo/reading-logo.png"

    /**
     * 文学艺术 typeIndo
     */
    val TYPE_LECTURE_ART_MAP = mapOf(
        "id" to 23,
        "provinceName" to "文学艺术",
        "type" to "2",
        "parentId" to 0,
        "level" to 1,
        "orderNo" to 1)

    /**
     * 科普百科
     */
    val TYPE_SCIENCE_NATURE_MAP = mapOf(
        "id" to 24,
        "provinceName" to "科普百科",
        "type" to "2",
        "parentId" to 0,
        "level" to 1,
        "orderNo" to 1)
    /**
     * 人物传记
     */
    val TYPE_PERSONAL_STORY_MAP = mapOf(
        "id" to 25,
        "provinceName" to "人物传记",
        "type" to "2",
        "parentId" to 0,
        "level" to 1,
        "orderNo" to 1)
    /**
     * 传统文化
     */
    val TYPE_TRONDITIONAL_MAP = mapOf(
        "id" to 26,
        "provinceName" to "传统文化",
        "type" to "2",
        "parentId" to 0,
        "level" to 1,
        "orderNo" to 1)
    /**
     * 家庭教育
     */
    val TYPE_FAMILY_EDUCATION_MAP = mapOf(
        "id" to 27,
        "provinceName" to "家庭教育",
        "type" to "2",
        "parentId" to 0,
        "level" to 1,
        "orderNo" to 1)
    /**
     * 小说 诗歌 散文
     */
    val TYPE_NOVEL_MAP = mapOf(
        "id" to 28,
        "provinceName" to "小说 诗歌 散文",
        "type" to "2",
        "parentId" to 0,
        "level" to 1,
        "orderNo" to 1)
    /**
     * 经济管理
     */
    val TYPE_ECONOMIC_MANAGE_MAP = mapOf(
        "id" to 29,
        "provinceName" to "经济管理",
        "type" to "2",
        "parentId" to 0,
        "level" to 1,
        "orderNo" to 1)
    /**
     * 历史
     */
    val TYPE_HISTORY_MAP = mapOf(
        "id" to 30,
        "provinceName" to "历史",
        "type" to "2",
        "parentId" to 0,
        "level" to 1,
        "orderNo" to 1)
    /**
     * 心理哲学
     */
    val TYPE_PSYCHOLOGY_MAP = mapOf(
        "id" to 31,
        "provinceName" to "心理哲学",
        "type" to "2",
        "parentId" to 0,
        "level" to 1,
        "orderNo" to 1)
    /**
     * 政治军事
     */
    val TYPE_POLITICAL_MILITARY_MAP = mapOf(
        "id" to 32,
        "provinceName" to "政治军事",
        "type" to "2",
        "parentId" to 0,
        "level" to 1,
        "orderNo" to 1)
}
