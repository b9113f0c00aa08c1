/*
 * Shows plain strings in the shared teacher_item_province row. Items are typed as non-null, so no
 * null check is needed.
 */
package com.calvevan.reading.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calvevan.reading.R

class StringAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.teacher_item_province) {
    override fun convert(helper: BaseViewHolder, item: String) {

        helper.itemView.findViewById<TextView>(R.id.tv_name).text = item
    }
}
