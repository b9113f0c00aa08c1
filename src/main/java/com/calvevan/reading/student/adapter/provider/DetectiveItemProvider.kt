/*
 * Binds the detective-book row: a horizontal nested RecyclerView shows data.detectiveBooks through
 * a MustReadAdapter, and a title view's more action opens StudentMoreBookActivity. convert runs
 * again each time a recycled holder is rebound, so it builds the manager and adapter once and
 * afterwards only swaps the list.
 */
package com.calvevan.reading.student.adapter.provider

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.calvevan.reading.student.R
import com.calvevan.reading.student.activity.StudentMoreBookActivity
import com.calvevan.reading.student.adapter.MustReadAdapter
import com.calvevan.reading.student.entity.NormalMultipleEntity
import com.calvevan.reading.student.utils.Constant
import com.calvevan.reading.student.view.CommonLibraryTitleView

/**
 * 类描述：侦探小说
 */
class DetectiveItemProvider : BaseItemProvider<NormalMultipleEntity, BaseViewHolder>() {
    override fun viewType(): Int = Constant.TYPE_DETECTIVE

    override fun layout(): Int = R.layout.student_layout_item_detective

    override fun convert(helper: BaseViewHolder,
                         data: NormalMultipleEntity,
                         position: Int) {
        val recyclerView = helper.getView<RecyclerView>(R.id.recyclerView)
        // The null check keeps the manager already attached to a reused holder instead of
        // replacing it on every bind.
        if (null == recyclerView.layoutManager) {
            recyclerView.layoutManager = LinearLayoutManager(helper.itemView.context,
                LinearLayoutManager.HORIZONTAL,
                false)
        }
        // The cast in the else branch relies on an earlier bind having created a MustReadAdapter
        // here; setNewData then replaces its list with this item's books.
        if (null == recyclerView.adapter) {
            recyclerView.adapter = MustReadAdapter(data.detectiveBooks)
        } else {
            (recyclerView.adapter as MustReadAdapter).setNewData(data.detectiveBooks)
        }
        helper.itemView.findViewById<CommonLibraryTitleView>(R.id.clt_view).setOnMoreClickListener(object :
            CommonLibraryTitleView.OnMoreClickListener {
            override fun onClick(v: View) {
                StudentMoreBookActivity.startActivity(mContext,
                    "Mini侦探",
                    21
                )
            }
        })
    }
}
