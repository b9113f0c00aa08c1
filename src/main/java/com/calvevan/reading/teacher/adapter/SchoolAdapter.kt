/*
 * Lists schools by name only, one row per SchoolEntity. A null item sets the name text to null, so
 * the row shows no name.
 */
package com.calvevan.reading.teacher.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calvevan.common.res.entity.SchoolEntity
import com.calvevan.reading.teacher.R

class SchoolAdapter :BaseQuickAdapter<SchoolEntity,BaseViewHolder>(R.layout.teacher_item_province){
    override fun convert(helper: BaseViewHolder, item: SchoolEntity?) {
        helper.itemView.findViewById<TextView>(R.id.tv_name).text=item?.name
    }
}
