/*
 * Shows notification attachment thumbnails by loading each pathUrl through GlideUtil, and shows a
 * "+N" label only on the cell at position 2. imgCount is a public var, read at bind time, so a new
 * value appears only after the rows are bound again.
 */
package com.calvevan.reading.teacher.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calvevan.common.res.utils.GlideUtil
import com.calvevan.reading.teacher.R
import com.calvevan.reading.teacher.entity.ClassNotificationEntity

class TeacherNotificationItemImageAdapter(
        layoutId: Int = R.layout.teacher_notification_item_image, data: List<ClassNotificationEntity.EnclosureDto>?,
        var imgCount: Int = 0
) : BaseQuickAdapter<ClassNotificationEntity.EnclosureDto?, BaseViewHolder>(layoutId, data) {
    override fun convert(helper: BaseViewHolder, item: ClassNotificationEntity.EnclosureDto?) {
        GlideUtil.loadImage(helper.itemView.findViewById<ImageView>(R.id.iv_img), item?.pathUrl)
        helper.itemView.findViewById<TextView>(R.id.tv_count).text = "+${imgCount.toString()} "
        // Position 2 is the third cell. With imgCount 5, that cell shows "+5 " and every other
        // cell hides its label.
        helper.itemView.findViewById<TextView>(R.id.tv_count)?.visibility = if (helper.adapterPosition == 2)
            View.VISIBLE else View.GONE
    }
}
