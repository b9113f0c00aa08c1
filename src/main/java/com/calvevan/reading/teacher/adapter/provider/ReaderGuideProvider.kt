/*
 * Binds the reading-guide row of the home page as a horizontally scrolling list filled by
 * ReaderGuiderHorizontalAdapter from data.listData. A tap on the row opens a fixed H5 course page
 * built from Api.H5_DOMAIN. The layout manager, divider and adapter are created only on the first
 * bind of a view. Later binds of a recycled view just swap the adapter's data.
 */
package com.calvevan.reading.teacher.adapter.provider

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.project.common.api.Api
import com.project.common.view.RecyclerViewDivider
import com.calvevan.lib.reading.adapter.provider.NewNormalMultipleEntity
import com.calvevan.reading.teacher.R
import com.calvevan.reading.teacher.adapter.ReaderGuiderHorizontalAdapter
import com.calvevan.reading.teacher.entity.ItemBookListEntity
import com.calvevan.reading.teacher.util.Constant
import com.calvevan.webframework.WebPageActivity

/**
 * @describe 首页(阅读指导)
 */
class ReaderGuideProvider : BaseItemProvider<NewNormalMultipleEntity<ItemBookListEntity>, BaseViewHolder>() {
    override fun layout(): Int {
        return R.layout.teacher_layout_item_reader_guide
    }

    override fun viewType(): Int {
        return Constant.TYPE_READER_GUIDE
    }

    override fun convert(helper: BaseViewHolder, data: NewNormalMultipleEntity<ItemBookListEntity>, position: Int) {
        val recyclerView = helper.itemView.findViewById<RecyclerView>(R.id.rv_recycler)

        // This guard keeps the divider from being added again each time a recycled view is
        // rebound, which would stack spacing.
        if (recyclerView.layoutManager == null) {
            recyclerView.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
            recyclerView.addItemDecoration(RecyclerViewDivider(mContext, LinearLayoutManager.VERTICAL, 15, 0))

        }
        // The first bind creates the adapter; later binds replace its list with setNewData, and
        // the cast relies on the adapter having been set here.
        if (recyclerView.adapter == null) {
            recyclerView.adapter = ReaderGuiderHorizontalAdapter(data = data.listData)
        } else {
            (recyclerView.adapter as ReaderGuiderHorizontalAdapter).setNewData(data.listData)
        }

        // The listener sits on the whole row view, and the target URL ignores the row's data.
        helper.itemView.setOnClickListener {
            WebPageActivity.openWebPage(mContext, Api.H5_DOMAIN + "/new-qd-reading/index.html#/course?appenter=1")
        }
    }
}
