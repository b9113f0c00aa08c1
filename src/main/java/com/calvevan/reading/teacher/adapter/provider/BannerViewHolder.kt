/*
 * Binds one banner page by loading the entity's imageUrl into the iv_banner ImageView of the
 * banner item layout through GlideUtil.
 */
package com.calvevan.reading.teacher.adapter.provider

import android.view.View
import android.widget.ImageView

import com.calvevan.common.res.utils.GlideUtil
import com.calvevan.reading.teacher.R
import com.calvevan.reading.teacher.entity.BannerEntity
import com.zhpan.bannerview.holder.ViewHolder

internal class BannerViewHolder : ViewHolder<BannerEntity> {

    override fun getLayoutId() = R.layout.teacher_layout_item_banner_item

    /**
     * Position and size are unused, so each page depends only on its own entity.
     */
    override fun onBind(itemView: View, data: BannerEntity, position: Int, size: Int) {
        GlideUtil.loadImage(itemView.findViewById<ImageView>(R.id.iv_banner), data.imageUrl)
    }
}
