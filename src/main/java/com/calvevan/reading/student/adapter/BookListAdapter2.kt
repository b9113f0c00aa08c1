/*
 * Binds BookEntity rows with the same row layout as the category-based adapter, but takes the tags
 * from the book itself rather than from category data. On each bind, convert collects up to two
 * strings into a fresh list: the upper-cased ebook format type, and a fixed "测评" label when the
 * book has problems. It hands that list to MyTagAdapter, whose getView inflates one bordered tag
 * per string. A row can therefore show zero, one or two tags.
 */
package com.calvevan.reading.student.adapter

import android.graphics.drawable.GradientDrawable
import android.support.v4.content.ContextCompat
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.project.common.utils.StringUtil
import com.calvevan.common.res.utils.GlideUtil
import com.calvevan.common.res.view.NiceImageView
import com.talnodex.res.util.EmptyUtil
import com.calvevan.reading.student.R
import com.calvevan.reading.student.entity.BookEntity
import com.calvevan.reading.student.utils.StudentWebRoute
import com.calvevan.webframework.WebPageActivity
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

import java.util.Locale

class BookListAdapter2 : BaseQuickAdapter<BookEntity, BaseViewHolder>(R.layout.student_layout_book_list_item,
        null) {

    override fun convert(helper: BaseViewHolder, item: BookEntity) {
        GlideUtil.loadImage(helper.itemView.findViewById<NiceImageView>(R.id.iv_image),
                item.coverUrl)
        helper.setText(R.id.tv_name, item.name)

        helper.setText(R.id.tv_intro, item.intro)

        val nameSpan = SpannableString("难度：" + item.diffTypeId)
        val color = mContext.resources.getColor(R.color.student_color_a42dd4)
        // Index 3 is the length of the "难度：" prefix, so only the diffTypeId text after it takes
        // the colour.
        nameSpan.setSpan(ForegroundColorSpan(color), 3, nameSpan.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        helper.itemView.findViewById<TextView>(R.id.tv_difficulty).text = nameSpan

        val tagList = mutableListOf<String>()
        // The format tag is added only when ebookDto is present and its formatType is non-empty.
        // For example, "epub" becomes "EPUB" under the default locale.
        if (EmptyUtil.isNotEmpty(item.ebookDto) && !StringUtil.isEmpty(item.ebookDto.formatType)) {
            tagList.add(item.ebookDto.formatType.toUpperCase(Locale.getDefault()))
        }
        // Any non-zero problemNumber adds the tag, including a negative one.
        if (item.problemNumber != 0) {
            tagList.add("测评")
        }

        val flowLayout = helper.itemView.findViewById<TagFlowLayout>(R.id.flowLayout)
        // A new adapter on every bind replaces the tags a recycled row showed before. With an
        // empty list, the flow layout shows no tags.
        flowLayout.adapter = MyTagAdapter(tagList)

        helper.itemView.setOnClickListener {
            WebPageActivity.openWebPage(mContext, StudentWebRoute.STUDENT_ROUTE_DETAILS + "&bookId=" + item.id)
        }

    }

    inner class MyTagAdapter(datas: List<String>) : TagAdapter<String>(datas) {

        override fun getView(parent: FlowLayout, position: Int, entity: String): View {
            val view = LayoutInflater.from(mContext).inflate(
                    R.layout.student_layout_book_list_tag_item, parent, false)
            view.findViewById<TextView>(R.id.tv_name).text = entity
            val drawable = view.background as GradientDrawable
            // Even positions get one colour and odd positions the other, applied to both the text
            // and the 1-pixel stroke. When both tags are present, the format tag is at position 0
            // and "测评" is at position 1.
            val  color = if (position % 2 == 0) {
                ContextCompat.getColor(mContext, R.color.student_color_24b6ff)
            } else {
                ContextCompat.getColor(mContext, R.color.student_color_0ac977)
            }
            view.findViewById<TextView>(R.id.tv_name).setTextColor(color)
            drawable.setStroke(1, color)
            return view
        }
    }
}
