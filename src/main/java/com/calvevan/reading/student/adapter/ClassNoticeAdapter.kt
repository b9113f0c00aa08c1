/*
 * Binds each class notice row in a list. A row shows the avatar, the sender name and the time,
 * then either the text body or a horizontal strip of image attachments, then a read-state label
 * and icon. Tapping a row opens the notice detail web page for that notice in the current class.
 */
package com.calvevan.reading.student.adapter

import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calvevan.common.res.utils.GlideUtil
import com.calvevan.reading.student.R
import com.calvevan.reading.student.entity.ClassNoticeEntity
import com.calvevan.reading.student.fragment.StudentClassFragment
import com.calvevan.reading.student.utils.StudentWebRoute
import com.calvevan.webframework.WebPageActivity
import kotlinx.android.synthetic.main.student_layout_item_class_notice.view.*

class ClassNoticeAdapter : BaseQuickAdapter<ClassNoticeEntity, BaseViewHolder>(R.layout.student_layout_item_class_notice, null) {
    override fun convert(helper: BaseViewHolder, item: ClassNoticeEntity) {
        helper.itemView.run {
            GlideUtil.loadImage(iv_user_head, item.avatar)
            tv_user_name.text = item.name
            tv_time.text = item.createTime
            // Only attachments whose fileType equals TYPE_IMG are kept. A null enclosureDtos list
            // leaves this null, which falls through to the last branch.
            val filteredImge: List<ClassNoticeEntity.EnclosureDto>? = item.enclosureDtos?.filter { it.fileType == ClassNoticeEntity.TYPE_IMG }
            // Text content takes priority over images: a notice with both shows only the text and
            // hides the image strip.
            if (!TextUtils.isEmpty(item.content)) {
                rv_img_container.visibility = View.GONE
                tv_content.visibility = View.VISIBLE
                tv_content.text = item.content
            } else if (filteredImge != null && filteredImge.size > 0) {
                tv_content.visibility = View.GONE
                rv_img_container.visibility = View.VISIBLE
                // show at most three images; the rest are counted
                var imgnum = filteredImge.size - 3
                val img = if (filteredImge.size > 3) filteredImge.subList(0, 3) else filteredImge
                rv_img_container.adapter = NotificationItemImageAdapter(data = img.toMutableList(), imgCount = imgnum)
                // A new adapter and horizontal layout manager are set on every bind, because the
                // recycled row may still hold another notice's images.
                val manager = LinearLayoutManager(mContext)
                manager.orientation = LinearLayoutManager.HORIZONTAL
                rv_img_container.layoutManager = manager
            } else {
                tv_content.visibility = View.GONE
                rv_img_container.visibility = View.GONE
            }
            // Only readStatus 0 gets the unread label, color and student_ic_class_notice_unread
            // icon; every other value is shown with the read set.
            if (item.readStatus == 0) {
                tv_read_status.text = "未读"
                tv_read_status.setTextColor(mContext.resources.getColor(R.color.student_color_a42dd4))
                iv_read_status.setImageResource(R.drawable.student_ic_class_notice_unread)
            } else {
                tv_read_status.text = "已读"
                tv_read_status.setTextColor(mContext.resources.getColor(R.color.student_color_b2b2b2))
                iv_read_status.setImageResource(R.drawable.student_ic_class_notice_readed)
            }
            // classId is read from StudentClassFragment when the row is tapped, not when it is
            // bound, so the link uses the class that is current at tap time.
            setOnClickListener {
                WebPageActivity.openWebPage(mContext, StudentWebRoute.STUDENT_ROUTE_INFORMDETAILS + "&noticeId=${item.id}&classId=${StudentClassFragment.classId}")
            }
        }

    }
}
