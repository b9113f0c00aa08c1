/*
 * Binds each special-topic poem to a list row, showing its title, a "[dynasty]author" byline and a
 * study-state label. The label's text, text colour and background all depend on isStudy. Tapping
 * any row opens PoemsOriginalActivity, and the tapped item is not passed to it.
 */
package com.calvevan.poems.adapter

import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calvevan.poems.R
import com.calvevan.poems.activity.PoemsOriginalActivity
import com.calvevan.poems.entitiy.PoemsSpecialEntity

/**
 * 专题诗词列表的适配器
 */
class PoemsSpecialAdapter : BaseQuickAdapter<PoemsSpecialEntity, BaseViewHolder>(R.layout.poems_item_layout_special) {

    override fun convert(helper: BaseViewHolder, item: PoemsSpecialEntity) {
        helper.itemView.findViewById<TextView>(R.id.item_special_tv_title).text = item.title
        // With dynasty "Tang" and author "Li Bai", the byline becomes "[Tang]Li Bai".
        helper.itemView.findViewById<TextView>(R.id.item_special_tv_author).text = String.format("[%s]%s", item.dynasty, item.author)
        helper.itemView.findViewById<TextView>(R.id.item_special_tv_study_state).text = if (item.isStudy) "已完成" else "去完成"
        helper.itemView.findViewById<TextView>(R.id.item_special_tv_study_state).setTextColor(
                if (item.isStudy) Color.parseColor("#FF656565")
                else Color.WHITE)

        // When isStudy is true, the background is set to null on purpose, because a recycled row
        // can still hold the drawable from an earlier unfinished item.
        helper.itemView.findViewById<TextView>(R.id.item_special_tv_study_state).background = if (item.isStudy) null
        else ContextCompat.getDrawable(mContext, R.drawable.poems_shape_bg_special_item_study)
        helper.itemView.setOnClickListener {
            PoemsOriginalActivity.open(mContext)
        }
    }
}
