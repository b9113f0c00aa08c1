/*
 * Builds the flat list behind a grouped text list, made of grade header items, an "all texts"
 * entry and the texts under each grade. putAllList stores the grade labels first. margeAllTextList
 * then groups the incoming texts by gradeId and appends each group, a header clone followed by its
 * texts, in textLabelList order. It puts the "all" item at the front of both lists, posts
 * TextListMargeSuccessEvent and sets margeSuccess. clearAll resets all of this state.
 */
package com.calvevan.reading.readaloud.mvp.manager

import com.jess.arms.integration.EventBusManager
import com.talnodex.res.util.EmptyUtil
import com.calvevan.reading.readaloud.entity.TeachingMaterialEntity
import com.calvevan.reading.readaloud.event.TextListMargeSuccessEvent

class TextListDataMapper {

    /**
     * 标签的集合
     */
    val textLabelList = java.util.ArrayList<TeachingMaterialEntity>()

    /**
     * True only after a merge has finished with non-empty input. It is reset at the start of each
     * merge and by clearAll.
     */
    var margeSuccess = false

    /**
     * Scratch map from gradeId to that grade's header plus its texts. It is emptied again once the
     * merge is done.
     */
    private val textListMap = HashMap<Long, java.util.ArrayList<TeachingMaterialEntity>>()

    /**
     * 包含标签和子项的整个集合
     */
    val textList = java.util.ArrayList<TeachingMaterialEntity>()

    companion object {
        // SYNCHRONIZED only guards creating the single instance; later reads and writes of its
        // lists are not locked.
        val instances: TextListDataMapper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            TextListDataMapper()
        }
    }


    /**
     * 保存所有标签
     */
    fun putAllList(textLabelList: java.util.ArrayList<TeachingMaterialEntity>) {
        // The parameter shadows the property, so this. is needed to copy the entries into the
        // stored label list.
        textLabelList.also {
            this.textLabelList.clear()
            this.textLabelList.addAll(it)
        }
    }

    /**
     * 合并所有的课文子项
     */
    fun margeAllTextList(dataList: java.util.ArrayList<TeachingMaterialEntity>?) {
        // State is reset first, so an empty or null input leaves both lists empty and margeSuccess
        // false.
        textList.clear()
        textListMap.clear()
        margeSuccess = false
        if (EmptyUtil.isNotEmpty(dataList)) {
            dataList?.let {
                if(!dataList.isNullOrEmpty()) {// 空指针保护
                    // 全部课文标签
                    val allItem = dataList[0].createClone()
                    allItem.title = "全部课文"
                    allItem.gradeName = "全部课文"
                    allItem.itemType = 2
                    allItem.labelId = -1
                    allItem.id = -1
                    textList.add(0, allItem)
                    // 按年级分组，每组以一个标题项开头
                    dataList.forEach {
                        // Example: texts with gradeIds 5, 5 and 7 give 5 -> [header5, t1, t2] and
                        // 7 -> [header7, t3]. Each header is a clone with itemType 1 and labelId
                        // equal to its gradeId.
                        if (textListMap.containsKey(it.gradeId)) {
                            val list = textListMap[it.gradeId]
                            list!!.add(it)
                        } else {
                            val list = ArrayList<TeachingMaterialEntity>()
                            val labelItem = it.createClone()
                            labelItem.itemType = 1
                            labelItem.labelId = labelItem.gradeId
                            list.add(labelItem)
                            list.add(it)
                            textListMap[it.gradeId] = list
                        }
                    }
                    // Groups are appended in label order, matched where a label's id equals a
                    // gradeId. Grades without a label are left out of textList, and each label
                    // gets gradeName = title and labelId = id.
                    textLabelList.forEach {
                        it.gradeName = it.title
                        it.labelId = it.id
                        if (textListMap.containsKey(it.id)) {
                            textList.addAll(textListMap[it.id]!!)
                        }
                    }
                    // The same allItem object now heads both lists, so a change to it shows in
                    // each.
                    textLabelList.add(0, allItem)
                    textListMap.clear()
                    // The event is posted before margeSuccess becomes true, so a subscriber run at
                    // once on this thread still reads false.
                    EventBusManager.getInstance().post(TextListMargeSuccessEvent())
                    margeSuccess = true
                }
            }
        }
    }

    fun clearAll() {
        textList.clear()
        textLabelList.clear()
        textListMap.clear()
        margeSuccess = false
    }

}
