/*
 * Binds the fairy-tale row for items of type Constant.TYPE_FAIRY_TALES: convert only makes the
 * NiceImageView open StudentMoreBookActivity with a fixed title and 17, and reads nothing from the
 * bound item.
 */
package com.calvevan.reading.student.adapter.provider

import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.calvevan.common.res.view.NiceImageView
import com.calvevan.reading.student.R
import com.calvevan.reading.student.activity.StudentMoreBookActivity
import com.calvevan.reading.student.entity.NormalMultipleEntity
import com.calvevan.reading.student.utils.Constant

/**
 * 类描述：经典童话
 */
class FairyTalesItemProvider : BaseItemProvider<NormalMultipleEntity, BaseViewHolder>() {

    override fun viewType(): Int = Constant.TYPE_FAIRY_TALES

    override fun layout(): Int = R.layout.student_layout_item_fairy_tales

    override fun convert(helper: BaseViewHolder,
                         data: NormalMultipleEntity,
                         position: Int) {
        // The listener is set again on every bind and replaces the previous one on a recycled
        // view.
        helper.itemView.findViewById<NiceImageView>(R.id.iv_image).setOnClickListener {
            StudentMoreBookActivity.startActivity(mContext, "经典童话", 17)
        }
    }

}
