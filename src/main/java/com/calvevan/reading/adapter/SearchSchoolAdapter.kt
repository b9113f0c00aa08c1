/*
 * Binds school search results. Each row shows the school name and an address made from the
 * province, city and area names joined with no separator. Binding happens only for a non-null
 * item.
 */
package com.calvevan.reading.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calvevan.common.res.entity.SchoolEntity
import com.calvevan.reading.R

class SearchSchoolAdapter : BaseQuickAdapter<SchoolEntity, BaseViewHolder>(R.layout.item_search_school) {
    override fun convert(helper: BaseViewHolder, item: SchoolEntity?) {

        item?.apply {
            helper.itemView.findViewById<TextView>(R.id.tv_name).text = item.name

            helper.itemView.findViewById<TextView>(R.id.tv_address).text = String.format("%s%s%s", item.provinceName, item.cityName, item.areaName)
        }
    }
}
