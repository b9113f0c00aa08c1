/*
 * Supplies each banner page: getLayoutId names the page layout, and onBind loads the entity's
 * imageUrl into its ImageView through GlideUtil, ignoring position and size.
 */
package com.calvevan.reading.student.adapter.provider

import android.view.View
import android.widget.ImageView

import com.calvevan.common.res.utils.GlideUtil
import com.calvevan.reading.student.R
import com.calvevan.reading.student.entity.BannerEntity
import com.zhpan.bannerview.holder.ViewHolder

internal class BannerViewHolder : ViewHolder<BannerEntity> {
    override fun getLayoutId(): Int = R.layout.student_layout_new_item_banner

    override fun onBind(itemView: View, data: BannerEntity, position: Int, size: Int) {
        GlideUtil.loadImage(itemView.findViewById<ImageView>(R.id.iv_banner),
            data.imageUrl)
    }
}
