/*
 * Binds guide video cards with a cover, book name, recommendation text and play count, and opens
 * the reading video web page on tap.
 */
package com.calvevan.reading.student.adapter

import android.text.Html
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calvevan.common.res.utils.GlideUtil
import com.calvevan.reading.student.R
import com.calvevan.reading.student.entity.GuideVideoEntity
import com.calvevan.reading.student.utils.StudentWebRoute
import com.calvevan.webframework.WebPageActivity
import kotlinx.android.synthetic.main.student_layout_item_guide_video_item.view.*

class GuideVideoAdapter : BaseQuickAdapter<GuideVideoEntity, BaseViewHolder>(R.layout.student_layout_item_guide_video_item, null) {
    override fun convert(helper: BaseViewHolder, item: GuideVideoEntity) {
        helper.itemView.run {
            // The same placeholder drawable is passed for both fallback image arguments.
            GlideUtil.loadImage(iv_cover, item.coverPathUrl, R.drawable.public_icon_placeholder, R.drawable.public_icon_placeholder)
            helper.setText(R.id.tv_name, item.bookName)
            helper.setText(R.id.tv_recommend, item.recommend)
            // Html.fromHtml turns the font tag into styled text, so with a playNum of 12 only the
            // 12 is drawn in #a42dd4 between the fixed words.
            helper.setText(R.id.tv_playnum, Html.fromHtml("已播放<font color='#a42dd4'>${item.playNum}</font>次"))
            setOnClickListener {
                // The video page receives fromId as bookId, with from fixed at 0.
                WebPageActivity.openWebPage(mContext, StudentWebRoute.STUDENT_READING_VIDEO + "&from=0&bookId=${item.fromId}")
            }
        }
    }
}
