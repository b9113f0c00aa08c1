/*
 * Binds the famous-works row: a horizontal nested RecyclerView is filled with data.famousBooks
 * through a FamousAdapter, and a title view's more action opens StudentMoreBookActivity with a
 * fixed title and 16. Because convert repeats on each rebind of a recycled holder, the manager and
 * adapter are created once, and later binds only replace the list.
 */
package com.calvevan.reading.student.adapter.provider

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.calvevan.reading.student.R
import com.calvevan.reading.student.activity.StudentMoreBookActivity
import com.calvevan.reading.student.adapter.FamousAdapter
import com.calvevan.reading.student.entity.NormalMultipleEntity
import com.calvevan.reading.student.utils.Constant
import com.calvevan.reading.student.view.CommonLibraryTitleView

/**
 * 类描述：名家名著
 */
class FamousItemProvider : BaseItemProvider<NormalMultipleEntity, BaseViewHolder>() {
    override fun viewType(): Int = Constant.TYPE_FAMOUS

    override fun layout(): Int = R.layout.student_layout_item_famous

    override fun convert(helper: BaseViewHolder,
                         data: NormalMultipleEntity,
                         position: Int) {
        val recyclerView = helper.getView<RecyclerView>(R.id.recyclerView)
        // The null check keeps the existing manager on reuse; without it, every bind would attach
        // a fresh LinearLayoutManager.
        if (null == recyclerView.layoutManager) {
            recyclerView.layoutManager = LinearLayoutManager(helper.itemView.context,
                LinearLayoutManager.HORIZONTAL,
                false)
        }
        // After the first bind, the adapter is the FamousAdapter set here, so the cast holds and
        // setNewData swaps in this item's famousBooks.
        if (null == recyclerView.adapter) {
            recyclerView.adapter = FamousAdapter(data.famousBooks)
        } else {
            (recyclerView.adapter as FamousAdapter).setNewData(data.famousBooks)
        }
        helper.itemView.findViewById<CommonLibraryTitleView>(R.id.clt_view).setOnMoreClickListener(object :
            CommonLibraryTitleView.OnMoreClickListener {
            override fun onClick(v: View) {
                StudentMoreBookActivity.startActivity(
                    mContext,
                    "名家名作",
                    16
                )
            }
        })
    }
}
