/*
 * Lists recommended books and fills each row with the book's cover, name and intro. Tapping a row
 * opens the book details web page, with that book's id appended as the bookId parameter.
 */
package com.calvevan.reading.student.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calvevan.common.res.utils.GlideUtil
import com.calvevan.common.res.view.NiceImageView
import com.calvevan.reading.student.R
import com.calvevan.reading.student.entity.BookEntity
import com.calvevan.reading.student.utils.StudentWebRoute
import com.calvevan.webframework.WebPageActivity

/**
 * The adapter is created with null data, so it shows no rows until a list is supplied.
 */
class RecommendBookListAdapter : BaseQuickAdapter<BookEntity, BaseViewHolder>(R.layout.student_item_layout_recommend_book_list_item,null) {
    override fun convert(helper: BaseViewHolder, item: BookEntity) {
        GlideUtil.loadImage(helper.itemView.findViewById<NiceImageView>(R.id.iv_image), item.coverUrl)
        helper.setText(R.id.tv_name,item.name)
        helper.setText(R.id.tv_intro,item.intro)
        helper.itemView.setOnClickListener {
            WebPageActivity.openWebPage(mContext,StudentWebRoute.STUDENT_ROUTE_DETAILS+"&bookId="+item.id)
        }
    }
}
