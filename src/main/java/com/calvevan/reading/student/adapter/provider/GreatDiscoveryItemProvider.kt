/*
 * Binds the great-discovery row. Unlike the detective and famous rows, its nested RecyclerView
 * lists data.greatDiscoveryBooks vertically through an InterestHistoryAdapter, and the title
 * view's more action opens StudentMoreBookActivity with a fixed title and 20. The manager and
 * adapter are built on a holder's first bind and reused on later binds.
 */
package com.calvevan.reading.student.adapter.provider

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.calvevan.reading.student.R
import com.calvevan.reading.student.activity.StudentMoreBookActivity
import com.calvevan.reading.student.adapter.InterestHistoryAdapter
import com.calvevan.reading.student.entity.NormalMultipleEntity
import com.calvevan.reading.student.utils.Constant
import com.calvevan.reading.student.view.CommonLibraryTitleView

/**
 * 类描述：文明大发现
 */
class GreatDiscoveryItemProvider : BaseItemProvider<NormalMultipleEntity, BaseViewHolder>() {
    override fun viewType(): Int = Constant.TYPE_GREAT_DISCOVERY

    override fun layout(): Int = R.layout.student_layout_item_great_discovery

    override fun convert(helper: BaseViewHolder,
                         data: NormalMultipleEntity,
                         position: Int) {
        val recyclerView = helper.getView<RecyclerView>(R.id.recyclerView)
        if (null == recyclerView.layoutManager) {
            // VERTICAL stacks the books in a column; the manager is set only when none exists, so
            // a reused holder keeps its manager.
            recyclerView.layoutManager = LinearLayoutManager(helper.itemView.context,
                LinearLayoutManager.VERTICAL,
                false)
        }
        if (null == recyclerView.adapter) {
            recyclerView.adapter = InterestHistoryAdapter(data.greatDiscoveryBooks)
        } else {
            (recyclerView.adapter as InterestHistoryAdapter).setNewData(data.greatDiscoveryBooks)
        }
        // The more listener is replaced on every bind; it reads no item data, so each bound row
        // opens the same screen.
        helper.itemView.findViewById<CommonLibraryTitleView>(R.id.clt_view).setOnMoreClickListener(object :
            CommonLibraryTitleView.OnMoreClickListener {
            override fun onClick(v: View) {
                StudentMoreBookActivity.startActivity(mContext,
                    "文明大发现",
                    20
                )
            }
        })
    }
}
