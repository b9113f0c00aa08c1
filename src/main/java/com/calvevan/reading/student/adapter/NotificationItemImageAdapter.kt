/*
 * Shows a class notice's image attachments as thumbnails by loading each item's pathUrl into its
 * image view. A "+imgCount" badge is shown only on the item at adapter position 2. The caller sets
 * imgCount, and a new value appears only after the rows are bound again.
 */
package com.calvevan.reading.student.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calvevan.common.res.utils.GlideUtil
import com.calvevan.reading.student.R
import com.calvevan.reading.student.entity.ClassNoticeEntity

class NotificationItemImageAdapter(
        layoutId: Int = R.layout.student_notification_item_image,
        data: MutableList<ClassNoticeEntity.EnclosureDto>?,
        var imgCount: Int = 0
) : BaseQuickAdapter<ClassNoticeEntity.EnclosureDto, BaseViewHolder>(layoutId, data) {

    override fun convert(helper: BaseViewHolder, item: ClassNoticeEntity.EnclosureDto?) {
        GlideUtil.loadImage(helper.itemView.findViewById<ImageView>(R.id.iv_img), item?.pathUrl)
        // The badge text is written on every row, but the next step hides it on every row except
        // the third.
        helper.itemView.findViewById<TextView>(R.id.tv_count).text = "+$imgCount "
        helper.itemView.findViewById<TextView?>(R.id.tv_count)?.let {
            it.visibility = if (2 == helper.adapterPosition) View.VISIBLE else View.GONE
        }


    }
}
