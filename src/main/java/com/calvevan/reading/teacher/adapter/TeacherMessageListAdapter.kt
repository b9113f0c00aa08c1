/*
 * Binds teacher message rows by parsing each item's JSON content for the title and text, while the
 * item's sourceType picks the type icon and what a tap does. A tap opens a web page, an activity
 * or a routed screen, then reports the message to the server through updateMessageState. When that
 * request succeeds, a RefreshMessageList event is posted on the event bus so a listener can reload
 * the list; the adapter never edits its own data. Rows are recycled, so every bind resets the icon
 * and the click listener before the text is filled in.
 */
package com.calvevan.reading.teacher.adapter

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.jess.arms.integration.EventBusManager
import com.project.common.api.Api
import com.project.common.network.http.HttpManager
import com.project.common.network.listener.HttpOnNextListener
import com.project.common.utils.SpUtil
import com.calvevan.common.res.router.RouterUtil
import com.calvevan.common.res.router.service.ITestService
import com.calvevan.common.res.utils.WebRoute
import com.calvevan.common.res.view.CircleImageView
import com.calvevan.reading.teacher.R
import com.calvevan.reading.teacher.activity.TeacherClassManageActivity
import com.calvevan.reading.teacher.activity.TeacherReadingTaskActivity
import com.calvevan.reading.teacher.entity.MessageContentEntity
import com.calvevan.reading.teacher.entity.TeacherMessageEntity
import com.calvevan.reading.teacher.event.RefreshMessageList
import com.calvevan.reading.teacher.util.ApiUtil
import com.calvevan.webframework.WebPageActivity

class TeacherMessageListAdapter : BaseQuickAdapter<TeacherMessageEntity?, BaseViewHolder>(R.layout.teacher_item_message) {

    /**
     * setItemType runs before the text is set, so a recycled row never keeps the previous item's
     * icon or listener. Content is parsed again from item.content on every bind.
     */
    override fun convert(helper: BaseViewHolder, item: TeacherMessageEntity?) {
        setItemType(helper, item)
        val content = Gson().fromJson(item?.content,
                MessageContentEntity::class.java)
        helper.itemView.findViewById<TextView>(R.id.tv_msg_title).text = content.title
        helper.itemView.findViewById<TextView>(R.id.tv_msg_desc).text = content.template
        helper.itemView.findViewById<TextView>(R.id.tv_time).text = item?.createTime
        // The red tip shows only when readState equals 1; any other value, or a null item, hides
        // it.
        helper.itemView.findViewById<ImageView>(R.id.iv_red_tips).visibility = if (item?.readState == 1) View.VISIBLE else View.GONE
    }

    // Picks the type icon and the click target for the message's source type
    private fun setItemType(helper: BaseViewHolder, item: TeacherMessageEntity?) {
        // Each branch sets the type icon and replaces the row's click listener. A sourceType with
        // no branch clears both.
        when (item?.sourceType) {
            // Matching a constant here means item was not null, so the listener reads
            // item.sourceId and item.id directly. For example, sourceId 42 gives a URL ending in
            // "#/clockDetails?clockId=42".
            TeacherMessageEntity.MSSAGE_TYPE_CLOCK_IN -> {
                helper.itemView.findViewById<CircleImageView>(R.id.civ_msg_type).setImageResource(R.drawable.teacher_ic_clockin)
                helper.itemView.setOnClickListener {
                    val url = "${Api.H5_DOMAIN}/new-qd-reading/index.html#/clockDetails?" +
                            "clockId=${item.sourceId}"
                    WebPageActivity.openWebPage(mContext, url)
                    // The server call is sent on every tap, even if the message was opened before.
                    updateMessageState(item.id)
                }
            }
            TeacherMessageEntity.MSSAGE_TYPE_NOTICATION -> {
                helper.itemView.findViewById<CircleImageView>(R.id.civ_msg_type).setImageResource(R.drawable.teacher_ic_msg)
                helper.itemView.setOnClickListener {
                    val url = "${Api.H5_DOMAIN}/new-qd-reading/index.html#/InformDetails?" +
                            "noticeId=${item.sourceId}"
                    WebPageActivity.openWebPage(mContext, url)
                    updateMessageState(item.id)
                }
            }
            // All three task types share one icon and open the reading task screen with no extras,
            // so sourceId is not passed on.
            TeacherMessageEntity.MSSAGE_TYPE_ADD_RELEASE_TASK,
            TeacherMessageEntity.MSSAGE_TYPE_UPDATE_TEST_RECORD,
            TeacherMessageEntity.MSSAGE_TYPE_DEL_STUDY_RECORD -> {
                helper.itemView.findViewById<CircleImageView>(R.id.civ_msg_type).setImageResource(R.drawable.teacher_ic_read_task)
                helper.itemView.setOnClickListener {
                    val intent = Intent(mContext, TeacherReadingTaskActivity::class.java)
                    mContext.startActivity(intent)
                    updateMessageState(item.id)
                }
            }
            TeacherMessageEntity.MSSAGE_TYPE_READ_FEEL,
            TeacherMessageEntity.MSSAGE_TYPE_CHECK_BOOK_REVIEW,
            TeacherMessageEntity.MSSAGE_TYPE_REPLY_BOOK_REVIEW,
            TeacherMessageEntity.MSSAGE_TYPELIKE_BOOK_REVIEW -> {
                helper.itemView.findViewById<CircleImageView>(R.id.civ_msg_type).setImageResource(R.drawable.teacher_ic_read_feel)
                helper.itemView.setOnClickListener {
                    // The content JSON is parsed again at tap time because bookId is only in the
                    // content, while the detail id comes from sourceId.
                    val content = Gson().fromJson(item.content,
                            MessageContentEntity::class.java)
                    val url = "${Api.H5_DOMAIN}/new-qd-reading/index.html#/feelingDetail?" +
                            "id=${item.sourceId}&bookId=${content.bookId}"
                    WebPageActivity.openWebPage(mContext, url)
                    updateMessageState(item.id)
                }
            }
            TeacherMessageEntity.MSSAGE_TYPE_ADD_TEST_RECORD -> {
                helper.itemView.findViewById<CircleImageView>(R.id.civ_msg_type).setImageResource(R.drawable.teacher_ic_test)

                helper.itemView.setOnClickListener {
                    // If RouterUtil.provide gives null, the ?. skips opening the report, but the
                    // message is still reported on the next line.
                    RouterUtil.provide(ITestService::class.java)?.startExerciseReportActivity(mContext, item.sourceId)
                    updateMessageState(item.id)
                }
            }
            TeacherMessageEntity.MESSAGE_TYPE_ADD_CLASS_APPLY -> {
                helper.itemView.findViewById<CircleImageView>(R.id.civ_msg_type).setImageResource(R.drawable.teacher_ic_class_manage)
                helper.itemView.setOnClickListener {
                    val content = Gson().fromJson(item.content,
                            MessageContentEntity::class.java)
                    val intent = Intent(mContext, TeacherClassManageActivity::class.java).apply {
                        // classId comes from the parsed content, not from sourceId, and is passed
                        // under the "classId" key.
                        putExtra("classId", content.classId)
                    }
                    mContext.startActivity(intent)
                    updateMessageState(item.id)
                }
            }
            // Refuse and agree replies have no screen to open; a tap only reports the message.
            TeacherMessageEntity.MESSAGE_TYPE_REFUSE_ADD_CLASS_APPLY, TeacherMessageEntity.MESSAGE_TYPE_AGREE_ADD_CLASS_APPLY -> {
                helper.itemView.findViewById<CircleImageView>(R.id.civ_msg_type).setImageResource(R.drawable.teacher_ic_class_manage)
                helper.itemView.setOnClickListener {
                    updateMessageState(item.id)
                }
            }
            TeacherMessageEntity.MESSAGE_TYPE_CIRCLE_QUIT_APPLY, TeacherMessageEntity.MESSAGE_TYPE_CIRCLE_ADD_APPLY -> {
                helper.itemView.findViewById<CircleImageView>(R.id.civ_msg_type).setImageResource(R.drawable.teacher_ic_class_manage)
                helper.itemView.setOnClickListener {
                    RouterUtil.navigation(mContext, "/circle/service/StudentManage")
                    updateMessageState(item.id)
                }
            }
            TeacherMessageEntity.MESSAGE_TYPE_CIRCLE_READ_ALOUD_COMMENT, TeacherMessageEntity
                    .MESSAGE_TYPE_CIRCLE_READ_ALOUD_COMMENT_REPLY,
            TeacherMessageEntity.MESSAGE_TYPE_CIRCLE_READ_ALOUD_ZAN ->  {
                helper.itemView.findViewById<CircleImageView>(R.id.civ_msg_type).setImageResource(R.drawable.teacher_ic_class_aloud)
                helper.itemView.setOnClickListener {
                    // The query is appended straight onto WebRoute.ROUTE_READ_ALOUD_DETAIL with no
                    // separator added here. The role value comes from SpUtil.getRoleId() at tap
                    // time.
                    WebPageActivity.openWebPage(mContext,
                            WebRoute.ROUTE_READ_ALOUD_DETAIL
                                    + "recordId=" + item.sourceId
                                    + "&role=" + SpUtil.getRoleId())
                    updateMessageState(item.id)
                }
            }
            (TeacherMessageEntity.MESSAGE_TYPE_READING_TASK),
            (TeacherMessageEntity.MESSAGE_TYPE_UPDATE_READING_TASK),
            (TeacherMessageEntity.MESSAGE_TYPE_COMMIT_READING_TASK)-> {
                // The three reading task types reuse the read-aloud icon. Their bundle carries the
                // "teacher" value under "from" and sourceId as a long under "id", for the
                // "/reading/task_detail" route.
                helper.itemView.findViewById<CircleImageView>(R.id.civ_msg_type).setImageResource(R.drawable.teacher_ic_class_aloud)
                helper.itemView.setOnClickListener {
                    val bundle = Bundle()
                    bundle.putString("from", "teacher")
                    bundle.putLong("id", item.sourceId)
                    RouterUtil.navigation("/reading/task_detail", bundle)
                    updateMessageState(item.id)
                }
            }
            else -> {
                helper.itemView.findViewById<CircleImageView>(R.id.civ_msg_type).setImageDrawable(null)
                helper.itemView.setOnClickListener(null)
            }
        }
    }

    /**
     * Sends the update request for one message id and posts the refresh event when the request
     * succeeds.
     */
    private fun updateMessageState(messageId: Long) {
        // Inside run the API service is the innermost receiver, so the
        // updateMessageState(messageId) call below uses the service's request method and not this
        // adapter method.
        ApiUtil.getApiService(mContext).run {
            HttpManager.getInstance().doHttpRequest(mContext,
                    updateMessageState(messageId), object : HttpOnNextListener<String>() {
                override fun onNext(t: String?) {
                    // Only onNext posts the event, so a failed request leaves the list as it is.
                    // Here javaClass is the class of the anonymous listener object, because that
                    // object is this inside the method.
                    EventBusManager.getInstance().post(RefreshMessageList(javaClass))
                }
            })
        }
    }

}
