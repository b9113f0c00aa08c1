/*
 * Binds each reading task card with the teacher's avatar and name, the formatted creation time,
 * and a coloured count of today's day and the planned days. It also shows a numbered list of the
 * task kinds that are switched on, an ended marker, the first book and a read or unread badge.
 * Each branch sets both states of its view, because a recycled row keeps whatever an earlier item
 * left there. Tapping a card opens the task details web page and passes the task, book, flags and
 * current class id as query parameters.
 */
package com.calvevan.reading.student.adapter

import android.annotation.SuppressLint
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calvevan.common.res.utils.GlideUtil
import com.calvevan.common.res.view.CircleImageView
import com.calvevan.common.res.view.NiceImageView
import com.calvevan.reading.student.R
import com.calvevan.reading.student.entity.ReadTaskEntity
import com.calvevan.reading.student.fragment.StudentClassFragment
import com.calvevan.reading.student.utils.StudentWebRoute
import com.calvevan.lib.reading.util.TimeUtil
import com.calvevan.webframework.WebPageActivity

class ReadTaskAdapter : BaseQuickAdapter<ReadTaskEntity, BaseViewHolder>(
        R.layout.student_layout_item_class_task, null
) {
    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, item: ReadTaskEntity) {
        //头像
        GlideUtil.loadImage(helper.itemView.findViewById<CircleImageView>(R.id.iv_user_head), item.avatar)
        helper.itemView.findViewById<TextView>(R.id.tv_user_name).text = item.teacherName
        helper.itemView.findViewById<TextView>(R.id.tv_time).text = TimeUtil.formatDisplayTime(item.createTime)
        // Html.fromHtml colours the two day numbers. The &nbsp; entities keep the gap, because
        // plain repeated spaces would collapse to one.
        helper.itemView.findViewById<TextView>(R.id.tv_day).text = Html.fromHtml(
                "今天第<font color='#FD4D24'>${item.nowDay}</font>天&nbsp;&nbsp;&nbsp;计划：<font color='#FD4D24'>${item.planDay}</font>天"
        )

        // index counts only the flags equal to 1, so the numbers stay consecutive: with clockFlag
        // 0, reviewFlag 1 and testFlag 1 the text becomes "1.读后感 2.测评 ".
        var index = 0
        var taskContent = ""
        if (item.clockFlag == 1) {
            index++
            taskContent += "" + index + ".打卡 "

        }
        if (item.reviewFlag == 1) {
            index++
            taskContent += "" + index + ".读后感 "
        }
        if (item.testFlag == 1) {
            index++
            taskContent += "" + index + ".测评 "

        }
        // When no flag equals 1, the line is left blank rather than showing the bare "任务：" prefix.
        helper.itemView.findViewById<TextView>(R.id.tv_task_content).text = if (taskContent.isEmpty()) "" else "任务：$taskContent"
        // A remainingTime of zero or below marks the task as ended.
        if (item.remainingTime < 1) {
            helper.itemView.findViewById<ImageView>(R.id.iv_end).visibility = View.VISIBLE
        } else {
            helper.itemView.findViewById<ImageView>(R.id.iv_end).visibility = View.GONE
        }
        // Only the first book is shown. With an empty list, the name is cleared and an empty path
        // is passed for the cover.
        if (item.bookDtos.isNotEmpty()) {
            helper.itemView.findViewById<TextView>(R.id.tv_book_name).text = item.bookDtos[0].name
            GlideUtil.loadImage(helper.itemView.findViewById<NiceImageView>(R.id.iv_book_cover), item.bookDtos[0].coverUrl)

        } else {
            helper.itemView.findViewById<TextView>(R.id.tv_book_name).text = ""
            GlideUtil.loadImage(helper.itemView.findViewById<NiceImageView>(R.id.iv_book_cover), "")
        }
        // Only status 0 counts as unread. Any other value shows the read label, the grey text
        // colour and the read icon.
        if (item.status == 0) {
            helper.itemView.findViewById<TextView>(R.id.tv_read_status).text = "未读"
            helper.itemView.findViewById<TextView>(R.id.tv_read_status).setTextColor(mContext.resources.getColor(R.color.student_color_a42dd4))
            helper.itemView.findViewById<ImageView>(R.id.iv_read_status).setImageResource(R.drawable.student_ic_class_notice_unread)
        } else {
            helper.itemView.findViewById<TextView>(R.id.tv_read_status).text = "已读"
            helper.itemView.findViewById<TextView>(R.id.tv_read_status).setTextColor(mContext.resources.getColor(R.color.student_color_b2b2b2))
            helper.itemView.findViewById<ImageView>(R.id.iv_read_status).setImageResource(R.drawable.student_ic_class_notice_readed)

        }

        helper.itemView.setOnClickListener {
            // bookId is empty when the task has no books. classId is read from
            // StudentClassFragment when the card is tapped, not when it is bound.
            WebPageActivity.openWebPage(mContext, StudentWebRoute.STUDENT_ROUTE_TASK_DETAILS + "&taskId=" + item.id + "&bookId=" + (item.bookDtos.firstOrNull()?.id ?: "") + "&clockFlag=" + item.clockFlag + "&reviewFlag=" + item.reviewFlag + "&testFlag=" + item.testFlag + "&classId=" + StudentClassFragment.classId)
        }


    }
}
