/*
 * Binds the guide-video row of a multi-type list. The row holds a horizontal nested RecyclerView
 * filled from the entity's listData and a "more" link that opens a web route. The nested list's
 * layout manager, divider and adapter are built the first time a row view is bound, and later
 * binds of that recycled view only swap the data.
 */
package com.calvevan.reading.student.adapter.provider

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.LinearLayout

import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.project.common.view.RecyclerViewDivider
import com.calvevan.lib.reading.adapter.provider.NewNormalMultipleEntity
import com.calvevan.reading.student.R
import com.calvevan.reading.student.adapter.GuideVideoLibraryAdapter
import com.calvevan.reading.student.entity.BookEntity
import com.calvevan.reading.student.utils.Constant
import com.calvevan.reading.student.utils.StudentWebRoute
import com.calvevan.webframework.WebPageActivity

class GuideVideoItemProvider : BaseItemProvider<NewNormalMultipleEntity<BookEntity>, BaseViewHolder>() {
    override fun viewType(): Int {
        return Constant.TYPE_GUIDE_VIDEO
    }

    override fun layout(): Int {
        return R.layout.student_layout_item_guide_video
    }

    override fun convert(helper: BaseViewHolder, data: NewNormalMultipleEntity<BookEntity>, position: Int) {

        val view = helper.getView<RecyclerView>(R.id.recyclerView)
        // A recycled row keeps its layout manager, so this guard also makes sure the divider is
        // added once; adding it on every bind would stack dividers.
        if (view.layoutManager == null) {
            view.layoutManager = LinearLayoutManager(helper.itemView.context, LinearLayoutManager.HORIZONTAL, false)
            view.addItemDecoration(RecyclerViewDivider(mContext, LinearLayout.VERTICAL, 15, 0))
        }
        if (view.adapter == null) {
            // The first bind creates the adapter, and later binds reuse it through setNewData.
            val adapter = GuideVideoLibraryAdapter(data.listData)
            view.adapter=adapter
        } else {
            val adapter = view.adapter as GuideVideoLibraryAdapter
            adapter.setNewData(data.listData)
        }

        helper.itemView.findViewById<LinearLayout>(R.id.layout_more).setOnClickListener { WebPageActivity.openWebPage(mContext, StudentWebRoute.STUDENT_ROUTE_YPBF + "?appenter=1") }
    }
}
