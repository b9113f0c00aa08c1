/*
 * Renders a row that holds a nested, sideways-scrolling list of books. Each bind builds a fresh
 * BottomHorizontalBookListAdapter from the entity's list. It attaches that adapter and a
 * horizontal LinearLayoutManager to the row's inner RecyclerView, replacing whatever a recycled
 * row held before.
 */
package com.calvevan.reading.teacher.adapter.provider

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.calvevan.reading.teacher.R
import com.calvevan.reading.teacher.adapter.BottomHorizontalBookListAdapter
import com.calvevan.reading.teacher.entity.BaseMultiEntity
import com.calvevan.reading.teacher.entity.ItemBookListEntity
import com.calvevan.reading.teacher.util.Constant

class BottomHorizontalListItemProvider : BaseItemProvider<BaseMultiEntity<ItemBookListEntity>,
        BaseViewHolder>() {

    override fun layout(): Int {
        return R.layout.teacher_layout_item_bottom_horizontal_list
    }

    override fun viewType(): Int {
        return Constant.TYPE_BOTTOM_HORIZONTAL_LIST
    }

    /**
     * data is nullable. When data is null, the safe call hands the adapter a null list instead of
     * failing here.
     */
    override fun convert(helper: BaseViewHolder, data: BaseMultiEntity<ItemBookListEntity>?, position: Int) {
        val rv = helper.itemView.findViewById<RecyclerView>(R.id.rv_recycler)
        val bottomHorizontalItemAdapter = BottomHorizontalBookListAdapter(data = data?.list)
        rv.adapter = bottomHorizontalItemAdapter
        // A new layout manager is created on every bind because a RecyclerView cannot share one
        // manager with another view. The orientation must be horizontal for the list to scroll
        // sideways within the row.
        val linearLayoutManager = LinearLayoutManager(mContext)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        rv.layoutManager = linearLayoutManager
    }
}
