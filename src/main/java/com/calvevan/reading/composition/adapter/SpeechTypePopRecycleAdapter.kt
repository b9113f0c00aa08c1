/*
 * Fills each row of the popup type list with the TypeEntity name. A null item sets null text,
 * which the TextView shows as empty.
 */
package com.calvevan.reading.composition.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calvevan.composition.R
import com.calvevan.reading.composition.entity.TypeEntity

/**
 * 弹窗类型列表适配器
 */
class SpeechTypePopRecycleAdapter : BaseQuickAdapter<TypeEntity, BaseViewHolder>(R.layout.composition_item_speech_type_pop) {
    override fun convert(helper: BaseViewHolder, item: TypeEntity?) {
        val itemPopName = helper.getView<TextView>(R.id.item_pop_name)
        itemPopName.text = item?.name
    }
}
