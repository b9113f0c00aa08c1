/*
 * Binds book rows with a cover, name and intro, and opens the book detail web page with the book's
 * id on tap.
 */
package com.calvevan.reading.student.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calvevan.common.res.utils.GlideUtil
import com.calvevan.reading.student.R
import com.calvevan.reading.student.entity.BookEntity
import com.calvevan.reading.student.utils.StudentWebRoute
import com.calvevan.webframework.WebPageActivity
import kotlinx.android.synthetic.main.student_layout_item_interest_world_item.view.*

class InterestHistoryAdapter(data: List<BookEntity>) : BaseQuickAdapter<BookEntity, BaseViewHolder>(R.layout.student_layout_item_interest_world_item, data) {
    override fun convert(helper: BaseViewHolder, item: BookEntity) {
        helper.itemView.run {
            // No placeholder drawables are passed here, unlike the guide-video and must-read
            // adapters, so the cover uses the two-argument form of GlideUtil.loadImage.
            GlideUtil.loadImage(iv_image, item.coverUrl)
            helper.setText(R.id.tv_name, item.name)
            helper.setText(R.id.tv_intro, item.intro)
            setOnClickListener {
                WebPageActivity.openWebPage(mContext, StudentWebRoute.STUDENT_ROUTE_DETAILS + "&bookId=${item.id}")
            }
        }
    }

}
