/*
 * Binds one class-task card per ClassTaskEntity: a teacher header taken from the stored user, the
 * task's first book, day progress, a numbered task summary and a finished marker. The row stores
 * nothing between binds; each call of convert re-reads the user from SpUtil and the item. The
 * read-count label and the whole card each open a web page in WebPageActivity, with query
 * parameters taken from the same item.
 */
package com.calvevan.reading.teacher.adapter

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.project.common.api.Api
import com.project.common.utils.SpUtil
import com.calvevan.common.res.utils.GlideUtil
import com.calvevan.common.res.view.CircleImageView
import com.calvevan.reading.teacher.R
import com.calvevan.reading.teacher.entity.ClassTaskEntity
import com.calvevan.webframework.WebPageActivity

class TeacherClassTaskAdapter() : BaseQuickAdapter<ClassTaskEntity, BaseViewHolder>(R.layout.teacher_item_class_task) {

    /**
     * The header avatar and name come from SpUtil.getUser() rather than from the item, so every
     * row shows the same teacher; a null user throws here.
     */
    override fun convert(helper: BaseViewHolder, item: ClassTaskEntity?) {
        Glide.with(mContext)
                .load(SpUtil.getUser()!!.avatar)
                .into(helper.itemView.findViewById(R.id.civ_user_head) as CircleImageView)

        (helper.itemView!!.findViewById(R.id.tv_user_name) as TextView)
                .text = "${SpUtil.getUser()!!.fullName}老师"
        (helper.itemView!!.findViewById(R.id.tv_read_count) as TextView)
                .text = "${item?.readNum}人已读"
        (helper.itemView!!.findViewById(R.id.tv_time) as TextView)
                .text = item?.createTime

        // Only the first entry of bookDtos is used for the cover, name and the click link, so the
        // item must carry at least one book; a null or empty list throws.
        GlideUtil.loadImage(helper.itemView!!.findViewById(R.id.iv_book_img) as ImageView, item?.bookDtos!![0].coverUrl)
        (helper.itemView!!.findViewById(R.id.tv_book_name) as TextView)
                .text = item.bookDtos!![0].name
        (helper.itemView!!.findViewById(R.id.tv_today_count) as TextView)
                .text = "今日第${item.nowDay}天"
        (helper.itemView!!.findViewById(R.id.tv_plan_day_count) as TextView)
                .text = "计划${item.planDay}天"

        // Numbers the enabled parts in order. For example, reviewFlag 0, clockFlag 1 and testFlag
        // 1 give "1.打卡2.测评", with no separator between parts.
        var indexTag = 1

        val reviewText = if (item.reviewFlag == 1) {
            "${indexTag++}.读后感"
        } else ""
        val clockText = if (item.clockFlag == 1) {
            "${indexTag++}.打卡"
        } else ""
        // The test label reads indexTag without incrementing because it is always the last part.
        val testText = if (item.testFlag == 1) {
            "${indexTag}.测评"
        } else ""
        (helper.itemView!!.findViewById(R.id.tv_content) as TextView)
                .text = "任务内容:$reviewText$clockText$testText"

        (helper.itemView!!.findViewById(R.id.tv_time) as TextView)
                .text = item.createTime

        (helper.itemView!!.findViewById(R.id.iv_is_over) as ImageView)
                .visibility = if (item.remainingTime >= 1) View.GONE else View.VISIBLE

        (helper.itemView!!.findViewById(R.id.tv_read_count) as TextView)
                .setOnClickListener(object : View.OnClickListener {
                    // Opens the read statistics page, passing the task id as both noticeId and
                    // releaseId and receiverId as classId.
                    override fun onClick(v: View?) {
                        val jumpUrl = Api.H5_DOMAIN + "/new-qd-reading/index.html#/InformDetails/statistics" +
                                "?noticeId=${item.id}" +
                                "&releaseId=${item.id}" +
                                "&classId=${item.receiverId}" +
                                "&type=1"
                        WebPageActivity.openWebPage(mContext, jumpUrl)
                    }

                })

        (helper.itemView!!.findViewById(R.id.rl_task_view) as RelativeLayout)
                .setOnClickListener(object : View.OnClickListener {
                    // Opens the task detail page, passing all three flags so the page can show the
                    // same parts listed in tv_content.
                    override fun onClick(v: View?) {
                        val jumpUrl = Api.H5_DOMAIN + "/new-qd-reading/index.html#/mission-details" +
                                "?releaseId=${item.id}" +
                                "&classId=${item.receiverId}" +
                                "&clockFlag=${item.clockFlag}" +
                                "&reviewFlag=${item.reviewFlag}" +
                                "&testFlag=${item.testFlag}" +
                                "&bookId=${item.bookDtos!![0].id}"
                        WebPageActivity.openWebPage(mContext, jumpUrl)
                    }

                })
    }
}
