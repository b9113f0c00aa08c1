/*
 * Binds guide entries into the same horizontal layout that the must-read books use, showing the
 * name and a cover loaded through GlideUtil with the placeholder drawable. Unlike the book
 * adapters, a tap opens the new-video page and sends the entry's id as courseId rather than
 * bookId.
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

class ReaderGuiderHorizontalAdapter(layoutId: Int = R.layout.teacher_item_reader_guide_horizontal,
                                    data : List<ItemBookListEntity>)
    : BaseQuickAdapter<ItemBookListEntity, BaseViewHolder>(layoutId, data) {

    override fun convert(helper: BaseViewHolder, item: ItemBookListEntity) {
        helper.itemView.tv_book_name.text = item.name
        GlideUtil.loadImage(helper.itemView.iv_guide,item.coverUrl,R.drawable.public_icon_placeholder,R.drawable.public_icon_placeholder)

        helper.itemView.setOnClickListener {
            // No role parameter is sent here, unlike the book detail links in the other adapters.
            WebPageActivity.openWebPage(mContext,Api.H5_DOMAIN + "/new-qd-reading/index.html#/new-video?courseId=${item.id}")
        }
    }

}
