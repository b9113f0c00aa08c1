/*
 * Shows each ProvinceEntity's name in the shared teacher_item_province row. A null item sets the
 * text to null, which TextView shows as empty.
 */
package com.calvevan.reading.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calvevan.common.res.entity.ProvinceEntity
import com.calvevan.reading.R

class ProvinceAdapter : BaseQuickAdapter<ProvinceEntity, BaseViewHolder>(R.layout.teacher_item_province) {
    override fun convert(helper: BaseViewHolder, item: ProvinceEntity?) {

        helper.itemView.findViewById<TextView>(R.id.tv_name).text = item?.name
    }
}
