/*
 * Binds reading-guide entries to a vertical list row showing the book name, the cover, the
 * recommendation text and a play-count line. Tapping a row opens a web page for that entry, keyed
 * by its fromId.
 */
package com.calvevan.reading.teacher.adapter

import android.graphics.Color
import android.text.style.ForegroundColorSpan
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.project.common.api.Api
import com.calvevan.common.res.utils.GlideUtil
import com.calvevan.reading.teacher.R
import com.calvevan.reading.teacher.entity.ReaderGuideEntity
import com.calvevan.webframework.WebPageActivity

import org.jetbrains.anko.append
import org.jetbrains.anko.buildSpanned

class ReaderGuiderVerticalAdapter(layoutId: Int):BaseQuickAdapter<ReaderGuideEntity,BaseViewHolder>(layoutId) {

    /**
     * The no-argument form uses the default vertical row layout. The primary constructor takes any
     * layout that has the same view ids.
     */
    constructor():this(R.layout.teacher_item_reader_guide_vertical)

    override fun convert(helper: BaseViewHolder, item: ReaderGuideEntity) {
        helper.itemView.findViewById<TextView>(R.id.tv_book_name).text=item.bookName
        // The same drawable is used as both placeholder and error image, so a missing or failing
        // cover still shows it.
        GlideUtil.loadImage(helper.itemView.findViewById<ImageView>(R.id.iv_guide),item.coverPathUrl,R.drawable.ic_psychology,R.drawable.ic_psychology)
        helper.itemView.findViewById<TextView>(R.id.tv_content).text=item.recommend

        helper.itemView.findViewById<TextView>(R.id.tv_play_count).text= buildSpanned {
            append("已经播放 ")
            // Only the number gets the colour span. The text before and after it keeps the view's
            // default colour.
            append(item.playNum.toString(),ForegroundColorSpan(Color.parseColor("#a42dd4")))
            append(" 次")
        }

        helper.itemView.setOnClickListener {
            // The URL is Api.H5_DOMAIN plus a fixed path, with fromId passed as the bookId query
            // value.
            WebPageActivity.openWebPage(mContext,Api.H5_DOMAIN+"/new-qd-reading/index.html#/reading-video?bookId="+item.fromId)
        }
    }
}
