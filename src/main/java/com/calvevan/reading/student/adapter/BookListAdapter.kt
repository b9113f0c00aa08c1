/*
 * Binds each BookEntity into a list row showing its cover, name, intro, a difficulty line with a
 * coloured value, and a row of category tags. convert runs on every bind and builds a fresh
 * MyTagAdapter from the book's category list. The TagFlowLayout then asks that adapter for one
 * view per tag through getView. Tapping a row opens the book's detail web page, with the book id
 * appended as a query parameter.
 */
package com.calvevan.reading.student.adapter

import android.graphics.drawable.GradientDrawable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calvevan.common.res.utils.GlideUtil
import com.calvevan.common.res.view.NiceImageView
import com.calvevan.reading.student.R
import com.calvevan.reading.student.entity.BookCategoryDto
import com.calvevan.reading.student.entity.BookEntity
import com.calvevan.reading.student.utils.StudentWebRoute
import com.calvevan.webframework.WebPageActivity
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

class BookListAdapter : BaseQuickAdapter<BookEntity, BaseViewHolder>(R.layout.student_layout_book_list_item,
        null) {

    override fun convert(helper: BaseViewHolder, item: BookEntity) {
        GlideUtil.loadImage(helper.itemView.findViewById<NiceImageView>(R.id.iv_image),
                item.coverUrl)
        helper.setText(R.id.tv_name, item.name)

        helper.setText(R.id.tv_intro, item.intro)

        val nameSpan = SpannableString("难度：" + item.diffTypeId)
        val color = mContext.resources.getColor(R.color.student_color_a42dd4)
        // The span starts at index 3, which is the length of the "难度：" prefix, so only the
        // appended diffTypeId text is coloured. For example, a value of 2 gives "难度：2", and the
        // span covers index 3 up to 4.
        nameSpan.setSpan(ForegroundColorSpan(color), 3, nameSpan.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        helper.itemView.findViewById<TextView>(R.id.tv_difficulty).text = nameSpan

        val flowLayout = helper.itemView.findViewById<TagFlowLayout>(R.id.flowLayout)
        flowLayout.adapter = MyTagAdapter(item.bookCategoryDtos)

        // The listener is set again on every bind, so a recycled row opens the book it currently
        // shows.
        helper.itemView.setOnClickListener {
            WebPageActivity.openWebPage(mContext, StudentWebRoute.STUDENT_ROUTE_DETAILS + "&bookId=" + item.id)
        }

    }

    inner class MyTagAdapter(datas: List<BookCategoryDto>) : TagAdapter<BookCategoryDto>(datas) {

        override fun getView(parent: FlowLayout, position: Int, entity: BookCategoryDto): View {
            val view = LayoutInflater.from(mContext).inflate(
                    R.layout.student_layout_book_list_tag_item, parent, false)
            view.findViewById<TextView>(R.id.tv_name).text = entity.name
            // mutate() gives this tag its own copy of the background drawable. Without it, the
            // stroke colour set below would reach other views that share the same background
            // resource.
            val drawable = view.background.mutate() as GradientDrawable
          val   color: Int

            // Colours alternate by tag position: positions 0, 2 and 4 get one colour, and 1, 3 and
            // 5 get the other. The chosen colour is used for both the text and the 1-pixel border.
            if (position % 2 == 0) {
                color = mContext.resources.getColor(R.color.student_color_24b6ff)
            } else {
                color = mContext.resources.getColor(R.color.student_color_0ac977)
            }
            view.findViewById<TextView>(R.id.tv_name).setTextColor(color)
            drawable.setStroke(1, color)
            return view
        }
    }
}
