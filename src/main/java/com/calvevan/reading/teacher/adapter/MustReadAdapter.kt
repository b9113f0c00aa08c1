/*
 * Binds must-read books into the horizontal guide layout with name and cover, and opens each
 * book's details page in WebPageActivity on tap.
 */
package com.calvevan.reading.teacher.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.project.common.api.Api
import com.calvevan.common.res.utils.GlideUtil
import com.calvevan.reading.teacher.R
import com.calvevan.reading.teacher.entity.ItemBookListEntity
import com.calvevan.webframework.WebPageActivity
import kotlinx.android.synthetic.main.teacher_item_reader_guide_horizontal.view.*

class MustReadAdapter(data : List<ItemBookListEntity>) :
    BaseQuickAdapter<ItemBookListEntity, BaseViewHolder>(R.layout.teacher_item_reader_guide_horizontal, data) {

    override fun convert(helper: BaseViewHolder, item: ItemBookListEntity) {
        helper.itemView.tv_book_name.text = item.name

        // GlideUtil receives the same placeholder drawable for both of its resource arguments.
        GlideUtil.loadImage(helper.itemView.iv_guide,item.coverUrl,R.drawable.public_icon_placeholder,R.drawable.public_icon_placeholder)

        helper.itemView.setOnClickListener {
            // The listener captures the item from this bind, so a recycled row opens the book it
            // currently shows.
            WebPageActivity.openWebPage(mContext,Api.H5_DOMAIN + "/new-qd-reading/index.html#/details?bookId=${item.id}&role=2")
        }
    }
}
