/*
 * Uses the same row layout and binding as the province list, but for SchoolEntity. Only the school
 * name goes into tv_name.
 */
package com.calvevan.reading.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calvevan.common.res.entity.SchoolEntity
import com.calvevan.reading.R

class SchoolAdapter : BaseQuickAdapter<SchoolEntity, BaseViewHolder>(R.layout.teacher_item_province) {
    override fun convert(helper: BaseViewHolder, item: SchoolEntity?) {

        helper.itemView.findViewById<TextView>(R.id.tv_name).text = item?.name
    }
}
