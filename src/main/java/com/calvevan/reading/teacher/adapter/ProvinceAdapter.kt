/*
 * Shows each province's name in the single text view of its row; a null entry binds null text,
 * which a TextView shows as empty.
 */
package com.calvevan.reading.teacher.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calvevan.common.res.entity.ProvinceEntity
import com.calvevan.reading.teacher.R
import kotlinx.android.synthetic.main.teacher_item_province.view.*

class ProvinceAdapter : BaseQuickAdapter<ProvinceEntity, BaseViewHolder>(R.layout.teacher_item_province) {

    override fun convert(helper: BaseViewHolder, item: ProvinceEntity?) {
        helper.itemView.tv_name.text = item?.name
    }
}
