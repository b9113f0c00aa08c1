/*
 * Binds the must-read row. The row has a horizontal nested RecyclerView of the entity's listData,
 * a title text, and a "more" link that opens the more-books screen for that title and term code.
 * The layout manager, divider and adapter are set up on a row view's first bind and reused on
 * later binds.
 */
package com.calvevan.reading.student.adapter.provider

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.luck.picture.lib.tools.ScreenUtils
import com.project.common.view.RecyclerViewDivider
import com.calvevan.reading.student.R
import com.calvevan.reading.student.activity.StudentMoreBookActivity
import com.calvevan.reading.student.adapter.MustReadAdapter
import com.calvevan.reading.student.entity.MustReadMultipleEntity
import com.calvevan.reading.student.utils.Constant

class MustReadItemProvider : BaseItemProvider<MustReadMultipleEntity, BaseViewHolder>() {

    override fun viewType(): Int {
        return Constant.TYPE_MUST_READ
    }

    override fun layout(): Int {
        return R.layout.student_layout_item_must_read

    }

    override fun convert(helper: BaseViewHolder, data: MustReadMultipleEntity, position: Int) {

        val view = helper.getView<RecyclerView>(R.id.recyclerView)
        if (view.layoutManager == null) {
            view.layoutManager = LinearLayoutManager(helper.itemView.context, LinearLayoutManager.HORIZONTAL, false)
            // The divider size is 10 dp converted to pixels for the screen density, and it sits
            // inside the guard so a recycled row gets only one decoration.
            view.addItemDecoration(RecyclerViewDivider(mContext, LinearLayout.VERTICAL, ScreenUtils.dip2px(mContext, 10f), 0))
        }
        if (view.adapter == null) {
            val adapter = MustReadAdapter(data.listData)
            view.adapter = adapter
        } else {
            val adapter = view.adapter as MustReadAdapter
            adapter.setNewData(data.listData)
        }
        helper.itemView.findViewById<TextView>(R.id.must_read_tv_title).text = data.mustReadTitle
        // The listener captures this bind's data, so rebinding a recycled row replaces it and the
        // link uses the title and term code now shown.
        helper.itemView.findViewById<LinearLayout>(R.id.layout_more).setOnClickListener { StudentMoreBookActivity.startActivity(mContext, data.mustReadTitle, 0, data.mustReadTermCode) }
    }
}
