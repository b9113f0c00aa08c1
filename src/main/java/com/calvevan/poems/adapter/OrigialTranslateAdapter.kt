/*
 * Binds each translation entry into a row of the translate layout by writing its title and info
 * into the row's two text views.
 */
package com.calvevan.poems.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calvevan.poems.R
import com.calvevan.poems.entitiy.OriginalTranslateEntity

class OrigialTranslateAdapter : BaseQuickAdapter<OriginalTranslateEntity, BaseViewHolder>(R.layout.poems_item_layout_translate) {
    /**
     * The item is nullable here, so a null entry sets null text, which leaves both views empty.
     */
    override fun convert(holder: BaseViewHolder, item: OriginalTranslateEntity?) {
        holder.getView<TextView>(R.id.item_translate_tv_title).text = item?.title
        holder.getView<TextView>(R.id.item_translate_tv_info).text = item?.info
    }

}
