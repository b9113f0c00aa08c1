/*
 * Shows the user's messages in a list that supports pull to refresh and loading more, with a
 * header action that marks every message read. Every path (startup, refresh, load more, mark all
 * read and the RefreshMessageList event) goes through initMessageList. initMessageList fetches a
 * page and hands it to trv_list.
 */
package com.calvevan.reading.teacher.activity

import android.view.View
import com.project.common.base.BaseEvent
import com.project.common.base.BasicActivity
import com.project.common.base.entity.ListEntity
import com.project.common.event.IEventBus
import com.project.common.network.http.HttpManager
import com.project.common.network.listener.HttpOnNextListener
import com.project.common.utils.SpUtil
import com.calvevan.reading.teacher.R
import com.calvevan.reading.teacher.adapter.TeacherMessageListAdapter
import com.calvevan.reading.teacher.entity.TeacherMessageEntity
import com.calvevan.reading.teacher.event.RefreshMessageList
import com.calvevan.reading.teacher.util.ApiUtil
import com.calvevan.reading.teacher.view.EmptyView
import kotlinx.android.synthetic.main.teacher_activity_message_list.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TeacherMessageListActivity : BasicActivity(), IEventBus {
    override fun getLayoutId(): Int = R.layout.teacher_activity_message_list

    override fun setupView() {
        tv_teacher_title.text = "消息"
        tv_teacher_right_text.visibility = View.VISIBLE
        tv_teacher_right_text.text = "全部已读"
        trv_list.setAdapter(TeacherMessageListAdapter::class.java)

        tv_teacher_right_text.setOnClickListener {
            getAllMessagesRead()
        }
        initMessageList()

        trv_list.setMiddleView(EmptyView(this, textInfo = "暂无消息"))
        trv_list.setOnRefreshListener {
            initMessageList(loadType = 1)
        }
        trv_list.setOnLoadMoreListener {
            initMessageList(loadType = 2)
        }
    }

    /**
     * 消息列表接口
     */
    private fun initMessageList(loadType: Int = 0, readState: Int = 0) {
        // loadType 0 is a fresh load, 1 comes from pull to refresh and 2 from load more. Every
        // caller here leaves readState at 0.
        val params = mutableMapOf<String, Any?>()
        params["userId"] = SpUtil.getUserId()
        params["readState"] = readState

        // trv_list receives the same params map before the request is built, so any paging values
        // it writes are sent with the request.
        trv_list.putPageNumber(loadType, params)
        val messageListObservable = ApiUtil.getApiService(this).getMessageList(params)
        HttpManager.getInstance()
            .doHttpRequest(this, messageListObservable,
                object : HttpOnNextListener<ListEntity<TeacherMessageEntity>>() {
                    override fun onNext(t: ListEntity<TeacherMessageEntity>?) {
                        // A null response is shown as an empty list; the cast only matches
                        // onResponse's parameter type.
                        trv_list.onResponse(t?.page, (t?.list ?: emptyList<TeacherMessageEntity>()) as List<Nothing>, loadType)
                    }
                })
    }

    /**
     * 全部已读
     */
    private fun getAllMessagesRead() {
        val messagesAllReadObservable = ApiUtil.getApiService(this).getAllMessageRead()
        HttpManager.getInstance().doHttpRequest(
            this@TeacherMessageListActivity, messagesAllReadObservable,
            object : HttpOnNextListener<String>() {
                override fun onNext(t: String?) {
                    // The response text is ignored; a fresh load redraws the list with the new
                    // read state.
                    this@TeacherMessageListActivity.initMessageList()
                }

            }
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onEventReceiver(baseEvent: BaseEvent<*>?) {
        when (baseEvent) {
            is RefreshMessageList -> {
                // Reloads from the first page as a fresh load, replacing what was shown.
                initMessageList()
            }
        }
    }
}
