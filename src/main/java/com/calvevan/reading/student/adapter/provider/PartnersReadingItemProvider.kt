/*
 * Binds the partners-reading row by filling a nested vertical RecyclerView with the entity's
 * partnersReadingBooks through an InterestHistoryAdapter.
 */
package com.calvevan.reading.student.adapter.provider

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.calvevan.reading.student.R
import com.calvevan.reading.student.adapter.InterestHistoryAdapter
import com.calvevan.reading.student.entity.NormalMultipleEntity
import com.calvevan.reading.student.utils.Constant

class PartnersReadingItemProvider : BaseItemProvider<NormalMultipleEntity, BaseViewHolder>() {

    override fun viewType(): Int {
        return Constant.TYPE_PARTNERS_READING
    }

    override fun layout(): Int {
        return R.layout.student_layout_item_partnersreading
    }

    /**
     * Because holders are recycled, the layout manager and adapter are created only on the first
     * bind. Later binds reuse the existing adapter and swap its data with setNewData.
     */
    override fun convert(helper: BaseViewHolder, data: NormalMultipleEntity, position: Int) {
        val recyclerView: RecyclerView = helper.getView(R.id.recyclerView)
        if (recyclerView.layoutManager == null) {
            val layoutManager = LinearLayoutManager(helper.itemView.context, RecyclerView.VERTICAL, false)
            recyclerView.layoutManager = layoutManager
        }
          if (recyclerView.adapter == null) {
            // The first bind needs partnersReadingBooks to be non-null, or the !! throws.
            val bookAdapter = InterestHistoryAdapter(data.partnersReadingBooks!!)
            recyclerView.adapter = bookAdapter
        }else{
            (recyclerView.adapter as InterestHistoryAdapter).setNewData(data.partnersReadingBooks)
        }
    }

    /**
     * Partial updates get no handling of their own and go straight to the base provider.
     */
    override fun convertPayloads(helper: BaseViewHolder, data: NormalMultipleEntity?, position: Int, payloads: MutableList<Any>) {
        super.convertPayloads(helper, data, position, payloads)
    }
}
