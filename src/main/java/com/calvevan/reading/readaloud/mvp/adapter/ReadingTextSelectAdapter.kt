/*
 * Sticky-header list adapter whose view type comes from each entry's itemType. Type 1 builds a
 * StickyViewHolder header, and any other value builds an ItemViewHolder.
 */
package com.calvevan.reading.readaloud.mvp.adapter

import android.view.ViewGroup

import com.calvevan.reading.readaloud.entity.TeachingMaterialEntity

import me.jingbin.library.adapter.BaseByRecyclerViewAdapter
import me.jingbin.library.adapter.BaseByViewHolder

/**
 * 朗读--阅读文本列表页面的适配器
 */
class ReadingTextSelectAdapter : BaseByRecyclerViewAdapter<TeachingMaterialEntity, BaseByViewHolder<TeachingMaterialEntity>>() {

    var selectedTextId = -1L

    var lastClickPosition = 0

    var clickCallback: ReadingTextClickCallback? = null

    override fun getItemViewType(position: Int): Int {
        return getItemData(position).itemType
    }

    override fun onCreateViewHolder(group: ViewGroup, viewType: Int): BaseByViewHolder<TeachingMaterialEntity> {
        return if (viewType == 1) {
            StickyViewHolder(group)
        } else {
            // clickCallback is passed in as each holder is created, so a holder built before the
            // callback is assigned receives the value it had at that moment.
            ItemViewHolder(group, clickCallback)
        }
    }
}
