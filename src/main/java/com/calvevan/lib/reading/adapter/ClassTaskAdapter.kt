/*
 * Binds class reading-task rows, choosing which controls appear from the adapter's roleId and each
 * item's objectType. For roleId 1 it shows read counts, for roleId 2 it shows read state and a
 * submit button, and objectType 2 gets its own counts, score and time text. roleId and classId are
 * adapter properties that convert and its click listeners read, and the listeners read them when
 * tapped, not when the row is bound. Taps either open an H5 page whose URL is built from
 * Api.H5_DOMAIN and item fields, open ReadingDetailActivity, or call updateTaskStatus and then
 * route through ReadingRouteHelper.
 */
package com.calvevan.lib.reading.adapter

import android.content.Context
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jess.arms.utils.ArmsUtils
import com.project.common.api.Api
import com.project.common.network.http.HttpManager
import com.project.common.network.listener.HttpOnNextListener
import com.project.common.utils.SpUtil
import com.project.common.utils.StringUtil
import com.calvevan.common.res.utils.GlideUtil
import com.calvevan.common.res.view.NiceImageView
import com.calvevan.lib.reading.R
import com.calvevan.lib.reading.config.ApiService
import com.calvevan.lib.reading.mvp.activity.ReadingDetailActivity
import com.calvevan.lib.reading.mvp.model.entity.BookDtoEntity
import com.calvevan.lib.reading.mvp.model.entity.ClassTaskDetailEntity
import com.calvevan.lib.reading.route.ReadingRouteHelper
import com.calvevan.webframework.WebPageActivity

/**
 * Each bind looks views up by id in reading_item_layout_task and sets their visibility in every
 * branch it takes, because recycled rows keep the state from the item they showed before.
 */
class ClassTaskAdapter : BaseQuickAdapter<ClassTaskDetailEntity, BaseViewHolder>(R.layout.reading_item_layout_task) {

    /**
     * 1 selects the teacher bindings and 2 the student bindings; any other value skips all
     * role-specific views.
     */
    var roleId: Int = 1//用户角色
    /**
     * Sent as the classId query parameter of both H5 URLs, read when the tap happens.
     */
    var classId = 1L//班级id

    override fun convert(helper: BaseViewHolder, item: ClassTaskDetailEntity) {
        // Shared by this row's two URL-building listeners; each clears it first so a second tap
        // does not append to the earlier URL.
        val clickStringBuilder = StringBuilder()
        var clickUrl: String? = null
        // For objectType 1 with at least one book, the first book is used; otherwise a book is
        // made from the item's text id, name and cover, which then feeds the cover, title, route
        // and bookId parameter.
        val bookDto = if (item.objectType == 1 && !item.bookDtos.isNullOrEmpty()) {
            item.bookDtos[0]
        } else {
            BookDtoEntity(item.textId, item.textName, item.coverPath)
        }

        when (roleId) {
            1 -> {
                //老师
                helper.itemView.findViewById<LinearLayout>(R.id.reading_task_ll_have_read).visibility = View.VISIBLE
                // For objectType 2 the page gets noticeId=readTaskId and releaseId=releaseId; for
                // any other type both take readingId, e.g. readingId 7 gives noticeId=7 and
                // releaseId=7.
                helper.itemView.findViewById<LinearLayout>(R.id.reading_task_ll_have_read).setOnClickListener {
                    clickStringBuilder.clear()
                    clickUrl = clickStringBuilder.append(Api.H5_DOMAIN)
                            .append("/new-qd-reading/index.html#/InformDetails/statistics")
                            .append("?noticeId=${if (item.objectType != 2) {
                                item.readingId
                            } else {
                                item.readTaskId
                            }}")
                            .append("&objectType=${item.objectType}")
                            .append("&releaseId=${if (item.objectType != 2) {
                                item.readingId
                            } else {
                                item.releaseId
                            }}")
                            .append("&classId=${classId}")
                            .append("&type=1")
                            .toString()
                    WebPageActivity.openWebPage(mContext, clickUrl)
                }
                helper.itemView.findViewById<TextView>(R.id.reading_task_tv_have_read).text = String.format("%s人已读", item.readNum)
                helper.itemView.findViewById<Button>(R.id.reading_task_bt_go_next).visibility = View.GONE
                helper.itemView.findViewById<ImageView>(R.id.reading_task_iv_not_read).visibility = View.GONE
                // Completed and unfinished counts appear only for objectType 2 tasks.
                helper.itemView.findViewById<TextView>(R.id.reading_task_tv_completed).visibility = if (item.objectType != 2) { View.GONE } else { View.VISIBLE }
                helper.itemView.findViewById<TextView>(R.id.reading_task_tv_completed).text = String.format("已完成:  %d", item.achieveNum)
                helper.itemView.findViewById<TextView>(R.id.reading_task_tv_not_completed).visibility = if (item.objectType != 2) { View.GONE } else { View.VISIBLE }
                helper.itemView.findViewById<TextView>(R.id.reading_task_tv_not_completed).text = String.format("未完成:  %d", item.unfinishedNum)
            }
            2-> {
                //学生
                helper.itemView.findViewById<LinearLayout>(R.id.reading_task_ll_have_read).visibility = View.GONE
                helper.itemView.findViewById<TextView>(R.id.reading_task_tv_completed).visibility = View.GONE
                helper.itemView.findViewById<TextView>(R.id.reading_task_tv_not_completed).visibility = View.GONE
                // The unread marker is hidden only when status is 1.
                helper.itemView.findViewById<ImageView>(R.id.reading_task_iv_not_read).visibility = if (item.status == 1) {
                    //已阅读
                    View.GONE
                } else {
                    //未阅读
                    View.VISIBLE
                }
                if (item.objectType == 2) {
                    // statusStr and whether readRecordId is 0 pick the button and score, e.g.
                    // statusStr 3 with readRecordId 0 shows "补交 >" and hides the score, while a
                    // non-zero readRecordId hides the button and shows the score.
                    when (item.statusStr) {
                        0, 3-> {//已超时
                            if (item.readRecordId == 0L) {
                                //已超时且未提交
                                helper.itemView.findViewById<Button>(R.id.reading_task_bt_go_next).text = "补交 >"
                                helper.itemView.findViewById<Button>(R.id.reading_task_bt_go_next).visibility = View.VISIBLE
                                helper.itemView.findViewById<TextView>(R.id.reading_task_tv_score).visibility = View.GONE
                            } else {
                                //已超时已提交
                                helper.itemView.findViewById<Button>(R.id.reading_task_bt_go_next).visibility = View.GONE
                                helper.itemView.findViewById<TextView>(R.id.reading_task_tv_score).visibility = View.VISIBLE
                            }
                        }
                        1-> {//未完成
                            // The label is set only when the button will be visible.
                            if (item.readRecordId == 0L) {
                                helper.itemView.findViewById<Button>(R.id.reading_task_bt_go_next).text = "去完成 >"
                            }
                            helper.itemView.findViewById<Button>(R.id.reading_task_bt_go_next).visibility = if (item.readRecordId == 0L) {
                                //未完成未提交
                                View.VISIBLE
                            } else {
                                //未完成已提交
                                View.GONE
                            }
                            helper.itemView.findViewById<TextView>(R.id.reading_task_tv_score).visibility = View.GONE
                        }
                        2-> {//已完成
                            helper.itemView.findViewById<Button>(R.id.reading_task_bt_go_next).visibility = View.GONE
                            helper.itemView.findViewById<TextView>(R.id.reading_task_tv_score).visibility = View.VISIBLE
                        }
                    }
                    // The score is filled in only when a branch above made it visible; a statusStr
                    // other than 0 to 3 leaves its visibility as the recycled row had it. With
                    // readScore 85 the text is "已完成: 85分" and StringUtil highlights "85".
                    if (helper.itemView.findViewById<TextView>(R.id.reading_task_tv_score).visibility == View.VISIBLE) {
                        helper.itemView.findViewById<TextView>(R.id.reading_task_tv_score).text = String.format("已完成: %d分", item.readScore)
                        StringUtil.setTextHighlight(helper.itemView.findViewById<TextView>(R.id.reading_task_tv_score), "${item.readScore}", null)
                    }
                } else {
                    helper.itemView.findViewById<Button>(R.id.reading_task_bt_go_next).visibility = View.GONE
                    helper.itemView.findViewById<TextView>(R.id.reading_task_tv_score).visibility = View.GONE
                }
            }
            else -> {}
        }
        // For objectType 2 the detail row hides only when none of clockFlag, testFlag or
        // reviewFlag is 1; other types always show it, and each child below follows one flag:
        // clock-in to clockFlag, reviews to testFlag, after-reading to reviewFlag.
        helper.itemView.findViewById<LinearLayout>(R.id.reading_task_ll_detail).visibility = if (item.objectType == 2) {
            if (item.clockFlag != 1 && item.testFlag != 1 && item.reviewFlag != 1) { View.GONE } else { View.VISIBLE }
        } else {
            View.VISIBLE
        }
        helper.itemView.findViewById<TextView>(R.id.reading_task_tv_detail_clock_in).visibility = if (item.clockFlag != 1) { View.GONE } else { View.VISIBLE }
        helper.itemView.findViewById<TextView>(R.id.reading_task_tv_detail_reviews).visibility = if (item.testFlag != 1) { View.GONE } else { View.VISIBLE }
        helper.itemView.findViewById<TextView>(R.id.reading_task_tv_detail_after_reading).visibility = if (item.reviewFlag != 1) { View.GONE } else { View.VISIBLE }

        GlideUtil.loadImage(helper.itemView.findViewById<NiceImageView>(R.id.reading_task_iv_cover), bookDto.coverUrl)
        helper.itemView.findViewById<TextView>(R.id.reading_task_tv_tag).text = item.typeStr
        // The tag background marks objectType 2 apart from other types.
        helper.itemView.findViewById<TextView>(R.id.reading_task_tv_tag).background = if (item.objectType == 2){
            ContextCompat.getDrawable(mContext, R.drawable.reading_bg_reading_text)
        } else {
            ContextCompat.getDrawable(mContext, R.drawable.reading_bg_read_text)
        }
        helper.itemView.findViewById<TextView>(R.id.reading_task_tv_title).text = bookDto.name
        // doneTime is the smaller of nowDay and planDay, so progress never passes the bar's max,
        // e.g. planDay 10 and nowDay 12 give 10.
        val doneTime = if (item.nowDay > item.planDay) {
            item.planDay
        } else {
            item.nowDay
        }

        // A remainingTime of 0 or less shows the ended text; otherwise objectType 2 uses the
        // ready-made remainingTimeStr and other types show days, e.g. 3 gives "剩余: 3天".
        helper.itemView.findViewById<TextView>(R.id.reading_task_tv_residue_time).text = if (item.remainingTime <= 0) "任务已结束" else {
            if (item.objectType == 2) {
                String.format("剩余: %s", item.remainingTimeStr)
            } else {
                String.format("剩余: %s天", item.remainingTime.toString())
            }
        }
        // The bar stays invisible yet still gets max and progress, and is disabled and not
        // clickable so it cannot be dragged.
        helper.itemView.findViewById<SeekBar>(R.id.reading_task_progress_residue_time).visibility = View.INVISIBLE
        helper.itemView.findViewById<SeekBar>(R.id.reading_task_progress_residue_time).isEnabled = false
        helper.itemView.findViewById<SeekBar>(R.id.reading_task_progress_residue_time).isClickable = false
        helper.itemView.findViewById<SeekBar>(R.id.reading_task_progress_residue_time).max = item.planDay
        helper.itemView.findViewById<SeekBar>(R.id.reading_task_progress_residue_time).progress = doneTime
        // Hides the unread marker on this row at once, sends the status update, then opens
        // reading; bookDto.id and bookDto.name must be non-null here, as the non-null assertions
        // throw otherwise.
        helper.itemView.findViewById<Button>(R.id.reading_task_bt_go_next).setOnClickListener {
            helper.itemView.findViewById<ImageView>(R.id.reading_task_iv_not_read).visibility = View.GONE
            updateTaskStatus(mContext, item.readTaskId)
            //去完成或补交
            ReadingRouteHelper.toReading(item.readTaskId, item.minScore, bookDto.id!!, bookDto.name!!)
        }
        // objectType 2 opens the native detail screen for the role, teacher when roleId is 1 and
        // student otherwise; other types open an H5 page.
        helper.itemView.setOnClickListener {
            clickStringBuilder.clear()
            if (item.objectType == 2) {
                //跳转一起读任务详情
                helper.itemView.findViewById<ImageView>(R.id.reading_task_iv_not_read).visibility = View.GONE
                if (roleId == 1) {
                    ReadingDetailActivity.openFromTeacher(mContext, item.readTaskId)
                } else {
                    ReadingDetailActivity.openFromStudent(mContext, item.readTaskId)
                }
            } else {
                // The teacher path has no query yet, so releaseId starts it with "?", while the
                // student path already carries "?role=1" and taskId joins with "&", e.g. roleId 1
                // and readingId 5 give ".../mission-details?releaseId=5&classId=...".
                clickUrl = clickStringBuilder.append(Api.H5_DOMAIN)
                        .append(if (roleId == 1) { "/new-qd-reading/index.html#/mission-details" } else { "/new-qd-reading/index.html#/mission-details?role=1" })
                        .append((if (roleId == 1) { "?releaseId=" } else { "&taskId=" }) + item.readingId)
                        .append("&classId=${classId}")
                        .append("&clockFlag=${item.clockFlag}")
                        .append("&reviewFlag=${item.reviewFlag}")
                        .append("&testFlag=${item.testFlag}")
                        .append("&bookId=${bookDto.id}")
                        .toString()
                WebPageActivity.openWebPage(mContext, clickUrl)
            }
        }

    }

    /**
     * Sends readId and the stored user id to ApiService.readingTaskDetail through HttpManager;
     * nothing in the adapter changes from the reply, so the marker hidden in the click handler is
     * a local change only.
     */
    private fun updateTaskStatus(context: Context, readId: Long) {
        val params = HashMap<String, Any>()
        params["readId"] = readId
        params["userId"] = SpUtil.getUserId()
        val observable = ArmsUtils.obtainAppComponentFromContext(context)
                .repositoryManager().obtainRetrofitService(ApiService::class.java)
                .readingTaskDetail(params)
        // The response is ignored because the HttpOnNextListener's onNext has an empty body.
        HttpManager.getInstance().doHttpRequest(context, observable, object : HttpOnNextListener<Any?>() {
            // the response is not used
            override fun onNext(t: Any?) {

            }
        })
    }

}
