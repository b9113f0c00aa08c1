/*
 * Binds must-read book tiles with a cover and name, using the placeholder drawable for the cover,
 * and opens the book detail page on tap.
 */
package com.calvevan.reading.student.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calvevan.common.res.utils.GlideUtil
import com.calvevan.reading.student.R
import com.calvevan.reading.student.entity.BookEntity
import com.calvevan.reading.student.utils.StudentWebRoute
import com.calvevan.webframework.WebPageActivity
import kotlinx.android.synthetic.main.student_layout_item_must_read_item.view.*

class MustReadAdapter(data: List<BookEntity>) : BaseQuickAdapter<BookEntity, BaseViewHolder>(R.layout.student_layout_item_must_read_item, data) {
    override fun convert(helper: BaseViewHolder, item: BookEntity) {
        helper.itemView.run {
            GlideUtil.loadImage(iv_image, item.coverUrl, R.drawable.public_icon_placeholder, R.drawable.public_icon_placeholder)
            helper.setText(R.id.tv_name, item.name)
            setOnClickListener {
                // The detail route gets the book's id as bookId; for an id of 7 the appended part
                // is &bookId=7.
                WebPageActivity.openWebPage(mContext, StudentWebRoute.STUDENT_ROUTE_DETAILS + "&bookId=${item.id}")
            }
        }
    }
}
