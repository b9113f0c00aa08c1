/*
 * Binds each user entity into a row showing the avatar and name. Tapping the avatar, not the row,
 * routes to that user's reading list through ReadingRouteHelper, passing createrId and the fixed
 * value 3.
 */
package com.calvevan.lib.reading.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calvevan.common.res.utils.GlideUtil
import com.calvevan.lib.reading.R
import com.calvevan.lib.reading.mvp.model.entity.ExcellentEntity
import com.calvevan.lib.reading.route.ReadingRouteHelper

import kotlinx.android.synthetic.main.reading_item_layout_unfinished_excellent.view.*

class ReadingUnfinishedUserAdapter : BaseQuickAdapter<ExcellentEntity,
        BaseViewHolder>(
    R.layout.reading_item_layout_unfinished_excellent
) {
    override fun convert(helper: BaseViewHolder, item: ExcellentEntity) {
        val itemView = helper.itemView
        GlideUtil.loadImage(itemView.reading_unfinished_iv_avatar, item.avatar)
        val nameTv = itemView.reading_unfinished_tv_name
        nameTv.text = item.name

        // The listener is set again on every bind, so a recycled row always routes with the item
        // it currently shows.
        itemView.reading_unfinished_iv_avatar.setOnClickListener {
            ReadingRouteHelper.toReadingList(mContext, item.createrId, 3)

        }
    }
}
