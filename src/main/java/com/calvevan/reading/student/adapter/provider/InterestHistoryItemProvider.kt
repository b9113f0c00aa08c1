/*
 * Binds the interest-history row. The row has a vertical nested RecyclerView showing the entity's
 * interestHistoryBooks and a title view whose "more" action opens the more-books screen with a
 * fixed title and number. The layout manager and adapter are created on a row view's first bind
 * and reused on later binds, which only replace the data.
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

class InterestHistoryItemProvider : BaseItemProvider<NormalMultipleEntity, BaseViewHolder>() {
    override fun viewType(): Int {
        return Constant.TYPE_INTEREST_HISTORY
    }

    override fun layout(): Int {
        return R.layout.student_layout_item_interest_history
    }

    override fun convert(helper: BaseViewHolder, data: NormalMultipleEntity, position: Int) {
        val view = helper.getView<RecyclerView>(R.id.recyclerView)
        if (view.layoutManager == null) {
            view.layoutManager = LinearLayoutManager(helper.itemView.context, LinearLayoutManager.VERTICAL, false)
        }
        if (view.adapter == null) {
            // Because of the !!, interestHistoryBooks must be non-null the first time a row view
            // is bound, or a NullPointerException is thrown; later binds pass it to setNewData
            // without that check.
            val adapter = InterestHistoryAdapter(data.interestHistoryBooks!!)
            view.adapter=adapter
        } else {
            val adapter = view.adapter as InterestHistoryAdapter
            adapter.setNewData(data.interestHistoryBooks)
        }
        helper.itemView.findViewById<CommonLibraryTitleView>(R.id.clt_view).setOnMoreClickListener(object :CommonLibraryTitleView.OnMoreClickListener {
            override fun onClick(v: View) {
                StudentMoreBookActivity.startActivity(mContext, "趣味历史", 18)
            }
        })
    }
}
