/*
 * Binds each annotation entry into a row of the annotation layout by writing its title and info
 * into the row's two text views.
 */
package com.calvevan.poems.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calvevan.poems.R
import com.calvevan.poems.entitiy.OriginalAnnotationEntity

class OriginalAnnotationAdapter : BaseQuickAdapter<OriginalAnnotationEntity, BaseViewHolder>(R.layout.poems_item_layout_annotation){
    /**
     * The item is nullable here, so a null entry sets null text, which leaves both views empty.
     */
    override fun convert(helper: BaseViewHolder, item: OriginalAnnotationEntity?) {
        helper.getView<TextView>(R.id.item_annotation_tv_title).text = item?.title
        helper.getView<TextView>(R.id.item_annotation_tv_info).text = item?.info
    }

}
