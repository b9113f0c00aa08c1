/*
 * Describes a multi-type list item built with a caller-given view type that carries a fixed
 * navigation bar of ten icons and ten matching labels.
 */
package com.calvevan.reading.student.entity

import com.calvevan.lib.reading.adapter.provider.NewNormalMultipleEntity
import com.calvevan.reading.student.R

/**
 * navigationIcons and navigationTexts are paired by index, so the icon at position i belongs to
 * the text at position i. Both lists hold ten entries and must be edited together.
 */
class BalloonNavigationMultipleEntity constructor(balloonNavigationType: Int) : NewNormalMultipleEntity<Any>(balloonNavigationType) {

    /**
     * 导航栏图标
     */
    val navigationIcons: ArrayList<Int> = arrayListOf(
            R.drawable.student_icon_story_fable,
            R.drawable.student_icon_story_chinese_and_foreign,
            R.drawable.student_icon_childrens_literature,
            R.drawable.student_icon_world_classic,
            R.drawable.student_icon_famous_anthology,
            R.drawable.student_icon_traditional_culture,
            R.drawable.student_icon_novel,
            R.drawable.student_icon_science_fiction,
            R.drawable.student_icon_poetic_prose,
            R.drawable.student_icon_all_categories
    )

    /**
     * 导航栏文字
     */
    val navigationTexts: ArrayList<String> = arrayListOf(
            "寓言故事",
            "中外故事",
            "儿童文学",
            "世界经典",
            "名家文集",
            "传统文化",
            "长篇小说",
            "科学幻想",
            "诗歌散文",
            "全部分类"
    )

}
