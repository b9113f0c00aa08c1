/*
 * Shows the signed-in user's messages in a paged, pull-to-refresh list and opens a screen for each
 * tapped message based on its source type. setupView wires up the list and starts the first load.
 * initMessageList is the only fetch path, and its load type tells a first load (0) from a refresh
 * (1) and a load-more (2). Tapping a message marks it read locally and then on the server. The
 * title-bar action marks every message read and reloads from the start. Each confirmed state
 * change, and each first-page load, posts RefreshMessageList for other listeners.
 */
package com.calvevan.reading.student.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.baoyz.widget.PullRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.jess.arms.integration.EventBusManager
import com.project.common.base.BasicActivity
import com.project.common.base.entity.ListEntity
import com.project.common.network.http.HttpManager
import com.project.common.network.listener.HttpOnNextListener
import com.project.common.utils.SpUtil
import com.calvevan.common.res.router.RouterUtil
import com.calvevan.common.res.router.service.ITestService
import com.calvevan.common.res.utils.WebRoute
import com.calvevan.reading.student.R
import com.calvevan.reading.student.adapter.StudentMessageListAdapter
import com.calvevan.reading.student.entity.StudentMessageEntity
import com.calvevan.reading.student.event.RefreshMessageList
import com.calvevan.reading.student.fragment.StudentClassFragment
import com.calvevan.reading.student.utils.ApiUtil
import com.calvevan.reading.student.utils.StudentWebRoute
import com.calvevan.reading.student.view.EmptyView
import com.calvevan.webframework.WebPageActivity

import kotlinx.android.synthetic.main.student_activity_message_list.*

import java.util.LinkedHashMap

/**
 *
 * Describe:消息列表
 */
class StudentMessageListActivity : BasicActivity(), PullRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    companion object {
        /**
         * Only a Context is needed, because the activity reads nothing from its Intent.
         */
        fun startActivity(context: Context){
            context.startActivity(Intent(context,StudentMessageListActivity::class.java))
        }
    }

    override fun getLayoutId(): Int = R.layout.student_activity_message_list

    override fun setupView() {

        // Registers the title-bar text with onBindViewClick, where its id starts the mark-all-read
        // request.
        bindViewClickListener(tv_right_text)

        tv_right_text.visibility = View.VISIBLE
        tv_right_text.text = "全部已读"

        // The list view gets the adapter class rather than an instance, plus an empty-state view,
        // and this activity becomes both its refresh and its load-more listener.
        recyclerView.setAdapter(StudentMessageListAdapter::class.java)
        recyclerView.setMiddleView(EmptyView(this))
        recyclerView.setOnRefreshListener(this)
        recyclerView.setOnLoadMoreListener(this)
        recyclerView.setOnItemTouchListener(object : OnItemClickListener() {
                    override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                        // The position indexes the list view's current data, and the cast relies
                        // on initMessageList loading only StudentMessageEntity items.
                        val message = recyclerView.data[position] as StudentMessageEntity
                        // Each branch tests membership with in, so a group of sourceType values
                        // can share one route. The first matching branch wins, and a type that
                        // matches no group opens nothing but is still marked read below.
                        when (message.sourceType) {
                            in StudentMessageEntity.MSSAGE_TYPE_CLOCK_IN -> {
                                WebPageActivity.openWebPage(activity, StudentWebRoute.STUDENT_ROUTE_CLOCK_DETAILS + "&clockId=" + message.sourceId)
                            }
                            in StudentMessageEntity.MSSAGE_TYPE_NOTICATION -> {
                                // The notice route also needs a class id, which is read from
                                // StudentClassFragment.classId at tap time.
                                WebPageActivity.openWebPage(activity, "${StudentWebRoute.STUDENT_ROUTE_INFORMDETAILS}&noticeId=${message.sourceId}&classId=${StudentClassFragment.classId}")
                            }
                            in StudentMessageEntity.MSSAGE_TYPE_READING_TASK -> {
                                StudentReadTaskActivity.startActivity(activity)
                            }
                            in StudentMessageEntity.MSSAGE_TYPE_READ_FEEL -> {
                                WebPageActivity.openWebPage(activity, "${StudentWebRoute.STUDENT_ROUTE_READING}&id=${message.sourceId}")
                            }
                            in StudentMessageEntity.MSSAGE_TYPE_TEST ->{
                                // If provide returns null, the ?. call skips opening the report
                                // without any error.
                                RouterUtil.provide(ITestService::class.java)?.startExerciseReportActivity(activity,message.sourceId)
                            }
                            in StudentMessageEntity.MESSAGE_TYPE_ADD_CLASS_READ_ALOUD -> {
                                WebPageActivity.openWebPage(activity, WebRoute.ROUTE_READ_ALOUD_DETAIL+"recordId="+message.sourceId+"&role="+SpUtil.getRoleId())
                            }
                            in StudentMessageEntity.MESSAGE_TYPE_READING_TASK -> {
                                // Task detail opens through the router instead of a web page, with
                                // the origin tagged as student and the source id passed as a Long.
                                val data = Bundle()
                                data.putString("from", "student")
                                data.putLong("id", message.sourceId)
                                RouterUtil.navigation("/reading/task_detail", data)

                            }
                        }
                        // The read state is set to 2 before the server answers, so the row redraws
                        // as read at once even if updateMessageState fails later.
                        message.readState = 2
                        recyclerView.notifyDataSetChanged()
                        recyclerView.quickAdapter.notifyItemChanged(position)
                        // The server update uses the message's own id, not the sourceId used for
                        // navigation.
                        updateMessageState(message.id)
                    }
                })

        initMessageList()
    }

    override fun onBindViewClick(view: View) {
        when (view.id) {
            R.id.tv_right_text -> {
                updateMessageAllState()
            }
        }
    }

    /**
     * Builds the request for one page. loadType is 0 on the first load and after mark-all-read, 1
     * from onRefresh and 2 from onLoadMoreRequested. readState defaults to 0, and no caller here
     * passes another value.
     */
    private fun initMessageList(loadType:Int = 0,readState:Int = 0) {

        val param = LinkedHashMap<String, Any?>()
        param["userId"] = SpUtil.getUserId()
        param["readState"] = readState

        // Runs before getMessageList so that whatever the list view adds to param for this load
        // type goes out with the request.
        recyclerView.putPageNumber(loadType, param)

        val msgObj = ApiUtil.getApiService(this)
                .getMessageList(param)
        HttpManager.getInstance().doHttpRequest(this, msgObj, object : HttpOnNextListener<ListEntity<StudentMessageEntity>>() {
            override fun onNext(t: ListEntity<StudentMessageEntity>?) {
                // The same loadType is passed back so the list view handles the response the same
                // way it paged the request.
                recyclerView.onResponse(t?.page, t?.list as List<Nothing>, loadType)
                // Only a first-page load posts RefreshMessageList; refresh and load-more responses
                // do not.
                if (loadType==0) {
                    EventBusManager.getInstance().post(RefreshMessageList(javaClass))
                }
            }
        })
    }

    private fun updateMessageState(messageId:Long) {

        val msgObj = ApiUtil.getApiService(activity)
                .updateMessageState(messageId)
        HttpManager.getInstance().doHttpRequest(activity, msgObj, object : HttpOnNextListener<String>() {
            override fun onNext(t: String?) {
                // The event is posted only after the server confirms, so listeners refresh against
                // the updated read state.
                EventBusManager.getInstance().post(RefreshMessageList(javaClass))
            }
        })
    }

    private fun updateMessageAllState() {

        val msgObj = ApiUtil.getApiService(this)
                .updateMessageAllState()
        HttpManager.getInstance().doHttpRequest(this, msgObj, object : HttpOnNextListener<String>() {
            override fun onNext(t: String?) {
                // The list reloads from the server instead of marking rows locally. That reload
                // uses load type 0 and posts its own RefreshMessageList, so one mark-all produces
                // two events.
                initMessageList()
                EventBusManager.getInstance().post(RefreshMessageList(javaClass))
            }
        })
    }

    override fun onRefresh() {
        initMessageList(1)
    }

    override fun onLoadMoreRequested() {
        initMessageList(2)
    }
}
