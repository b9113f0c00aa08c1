/*
 * Keeps the reading module's constant codes, plus two mutable pager-origin fields, in one
 * singleton shared across the process.
 */
package com.calvevan.lib.reading.config

/**
 * 朗读配置参数项
 */

object ReadingConfig {
    const val QUALITY_BOOK_LIST = 1044503
    const val QUALITY_INTERACTIVE_CLASS = 1044504


    const val OPEN_READ_ALOUD_FROM_PAGER_NOR = 1 //朗读为prenoraml时打开朗读发布
    const val OPEN_READ_ALOUD_FROM_PAGER_ACTIVITY = 2 //朗读为pageractivity时打开朗读发布
    const val OPEN_READ_ALOUD_FROM_PAGER_DYNAMIC = 3 //朗读为pagerdynamic时打开朗读发布
    const val OPEN_READ_ALOUD_FROM_PAGER_TASK = 4 //朗读为pagertask时打开朗读发布


    /**
     * Values 1 to 4 also appear among the pager codes above, so a stored number only means
     * something together with the group it came from.
     */
    const val OPEN_READ_ALOUD_FROM_H5 = 1 //精品课程打开朗读发布
    const val OPEN_READ_ALOUD_FROM_HOME = 2 //朗读发布打开朗读发布
    const val OPEN_READ_ALOUD_FROM_TASK = 3 //朗读任务打开朗读发布
    const val OPEN_READ_ALOUD_FROM_BANNER = 4 //轮播图打开朗读发布
    const val OPEN_READ_ALOUD_FROM_QRCODE = 5 //二维码扫描跳转打开朗读发布

    /**
     * Both fields are global mutable state. Each defaults to a pager code, and every reader sees
     * the last write.
     */
    var pagerFrom = OPEN_READ_ALOUD_FROM_PAGER_ACTIVITY
    var pagerFrom2 = OPEN_READ_ALOUD_FROM_PAGER_NOR
    const val TERM_CODE_11 = "1-1"
    const val TERM_CODE_12 = "1-2"
    const val TERM_CODE_13 = "1-3"


}
