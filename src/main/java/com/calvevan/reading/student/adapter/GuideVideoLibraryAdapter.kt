/*
 * Lists guide video courses by cover and name, and opens a course video page built from the H5
 * domain on tap.
 */
package com.calvevan.reading.student.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.project.common.api.Api
import com.calvevan.common.res.utils.GlideUtil
import com.calvevan.reading.student.R
import com.calvevan.reading.student.entity.BookEntity
import com.calvevan.webframework.WebPageActivity
import kotlinx.android.synthetic.main.student_layout_item_guide_video_library_item.view.*

class GuideVideoLibraryAdapter(data: List<BookEntity>) : BaseQuickAdapter<BookEntity, BaseViewHolder>(R.layout.student_layout_item_guide_video_library_item, data) {
    override fun convert(helper: BaseViewHolder, item: BookEntity) {
        helper.itemView.run {
            GlideUtil.loadImage(iv_image, item.coverUrl, R.drawable.public_icon_placeholder, R.drawable.public_icon_placeholder)
            helper.setText(R.id.tv_name, item.name)
            setOnClickListener {
                // Unlike the other adapters here, this link is built directly from Api.H5_DOMAIN
                // rather than from a StudentWebRoute constant; for an item.id of 42 the fragment
                // part reads #/new-video?courseId=42.
                WebPageActivity.openWebPage(mContext, "${Api.H5_DOMAIN}/new-qd-reading/index.html#/new-video?courseId=${item.id}")
            }
        }
    }

}
