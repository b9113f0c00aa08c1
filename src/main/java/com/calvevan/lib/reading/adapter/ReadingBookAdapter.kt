/*
 * Binds each book entity into a list row with its cover, name, intro, a difficulty line and a row
 * of label chips, and makes the whole row open a book-details web page. The roleId field controls
 * two things: it hides the difficulty line for role 2, and it shapes the page URL's query. The
 * label row is cleared and rebuilt on every bind. At most two chips are added, an e-book chip and
 * an assessment-book chip.
 */
package com.calvevan.lib.reading.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.project.common.utils.StringUtil
import com.calvevan.common.res.utils.GlideUtil
import com.calvevan.common.res.utils.SizeUtil
import com.calvevan.common.res.utils.WebRoute
import com.calvevan.lib.reading.R
import com.calvevan.lib.reading.mvp.model.entity.ReadingBookEntity
import com.talnodex.res.util.EmptyUtil
import com.calvevan.webframework.WebPageActivity

import kotlinx.android.synthetic.main.reading_item_layout_book_detail.view.*

class ReadingBookAdapter(
) : BaseQuickAdapter<
        ReadingBookEntity,
        BaseViewHolder
        >(
    R.layout.reading_item_layout_book_detail
) {

    /**
     * 当前登录角色roleId
     */
    var roleId = 1

    override fun convert(helper: BaseViewHolder, item: ReadingBookEntity) {
        val itemView = helper.itemView
        GlideUtil.loadImage(itemView.reading_book_iv_cover, item.coverUrl)
        val nameTv = itemView.reading_book_tv_name
        nameTv.text = item.name
        val descTv = itemView.reading_book_tv_desc
        descTv.text = item.intro
        val difficultyTv = itemView.reading_book_tv_difficulty
        // Role 2 hides the difficulty line; any other role, including the default 1, shows it.
        difficultyTv.visibility = if (roleId == 2) View.GONE else View.VISIBLE
        // This is the same view as difficultyTv, so the text is set even when the line is hidden.
        val difficultyDegreeTv = itemView.reading_book_tv_difficulty
        // The %d conversion expects diffTypeId to be an integer type.
        difficultyDegreeTv.text = String.format("难度: %d", item.diffTypeId)
        // Rows are recycled, so chips from an earlier item are removed first; otherwise they would
        // build up each time a row is reused.
        itemView.reading_book_ll_label.removeAllViews()
        if (EmptyUtil.isNotEmpty(item.ebookDto)) {
            if (!StringUtil.isEmpty(item.ebookDto.formatType)) {
                // Only the formats epub and txt add the e-book chip; any other non-empty format
                // adds nothing.
                if (item.ebookDto.formatType == "epub" || item.ebookDto.formatType == "txt") {
                    val view = View.inflate(mContext, R.layout.reading_layout_book_label, null)
                    if (view != null) {
                        val labelName = view.findViewById<TextView>(R.id.reading_book_tv_label)
                        labelName.text = "电子书"
                        val params =
                            LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                            )
                        // A 10dp right margin spaces this chip from the next one.
                        params.setMargins(0, 0, SizeUtil.dp2px(10f), 0)
                        labelName.layoutParams = params
                        itemView.reading_book_ll_label.addView(view)
                    }
                }
            }
        }

        // Any positive problem count adds this chip, placed after the e-book chip when both apply.
        if (item.problemNumber > 0) {
            val view = View.inflate(mContext, R.layout.reading_layout_book_label, null)
            if (view != null) {
                val labelName = view.findViewById<TextView>(R.id.reading_book_tv_label)
                labelName.text = "测评书"
                val params =
                    LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                params.setMargins(0, 0, SizeUtil.dp2px(10f), 0)
                labelName.layoutParams = params
                itemView.reading_book_ll_label.addView(view)
            }
        }

        // For example, bookId 5 with roleId 1 builds ...?bookId=5&role=1&type=3; with roleId 2 the
        // &type=3 part is dropped.
        helper.itemView.setOnClickListener {
            WebPageActivity.openWebPage(
                mContext,
                WebRoute.READING_ROUTE_BOOK_DETAILS + "?bookId=" + item.id + "&role=" + roleId + if (roleId == 1) "&type=3" else ""
            )
        }
    }




}
