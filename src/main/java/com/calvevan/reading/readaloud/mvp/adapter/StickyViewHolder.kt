/*
 * Header row holder for the reading-text list that shows the entry's gradeName in its title view.
 */
package com.calvevan.reading.readaloud.mvp.adapter

import android.view.ViewGroup
import android.widget.TextView

import com.calvevan.reading.readaloud.R
import com.calvevan.reading.readaloud.entity.TeachingMaterialEntity

import me.jingbin.library.adapter.BaseByViewHolder

/**
 * 朗读--阅读文本列表页面的stickyHeader布局
 */
class StickyViewHolder (group: ViewGroup) : BaseByViewHolder<TeachingMaterialEntity>(group, R.layout.readaloud_item_reading_text_sticky) {

    /**
     * Only gradeName is read, so a header entry needs no other fields filled in.
     */
    override fun onBaseBindView(holder: BaseByViewHolder<TeachingMaterialEntity>, bean: TeachingMaterialEntity, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.reading_text_tv_sticky_title).text = bean.gradeName
    }
}
