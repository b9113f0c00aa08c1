/*
 * Shows the current user's reading tasks as a paged list with pull-to-refresh and load-more.
 * getReadingTaskList takes a mode (0 for the first load, 1 for refresh, 2 for load more) that only
 * steers paging and how the result is applied; the request filters stay the same. The list view's
 * refresh and load-more callbacks, a published-work event and any WebFrameEvent all lead back to a
 * refresh. Responses are turned into a PageEntity so the list view can handle page bookkeeping.
 */
package com.calvevan.reading.student.activity

import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager

import com.baoyz.widget.PullRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.project.common.base.BaseEvent
import com.project.common.base.BasicActivity
import com.project.common.base.entity.ListEntity
import com.project.common.base.entity.PageEntity
import com.project.common.event.IEventBus
import com.project.common.network.http.HttpManager
import com.project.common.network.listener.HttpOnNextListener
import com.project.common.utils.SpUtil
import com.project.common.view.RecyclerViewDivider
import com.calvevan.common.res.utils.SizeUtil
import com.calvevan.common.res.view.PublicEmptyView
import com.calvevan.lib.reading.adapter.ClassTaskAdapter
import com.calvevan.lib.reading.event.PublishReadingWorkEvent
import com.calvevan.lib.reading.mvp.model.entity.ClassTaskDetailEntity
import com.talnodex.res.util.EmptyUtil
import com.calvevan.reading.student.R
import com.calvevan.reading.student.utils.ApiUtil
import com.calvevan.webframework.event.WebFrameEvent

import kotlinx.android.synthetic.main.student_activity_read_task.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class StudentReadTaskActivity : BasicActivity(), BaseQuickAdapter.RequestLoadMoreListener, PullRefreshLayout.OnRefreshListener, IEventBus {


    override fun getLayoutId(): Int {
        return R.layout.student_activity_read_task
    }

    override fun setupView() {
        // The adapter is created by the list view from this class; the cast on the roleId line
        // relies on this.
        recyclerView.setAdapter(ClassTaskAdapter::class.java)
        recyclerView.rvRecycler.setPadding(SizeUtil.dp2px(15f), SizeUtil.dp2px(15f), SizeUtil.dp2px(15f), 0)
        recyclerView.rvRecycler.clipToPadding = false
        // Together with the 15dp padding and clipToPadding off, this spaces the items while the
        // content still scrolls under the padding.
        recyclerView.rvRecycler.addItemDecoration(RecyclerViewDivider(activity, LinearLayoutManager.HORIZONTAL, SizeUtil.dp2px(15f), 0))
        recyclerView.setMiddleView(PublicEmptyView(activity, R.drawable.reading_icon_empty_logo_cry, "暂无任务"))
        (recyclerView.quickAdapter as ClassTaskAdapter).roleId = 2
        recyclerView.setOnRefreshListener(this)
        recyclerView.setOnLoadMoreListener(this)
        // The first load uses mode 0; whether putPageNumber treats it like a refresh depends on
        // the list view.
        getReadingTaskList(0)

    }

    /**
     * 阅读任务列表
     */
    private fun getReadingTaskList(type: Int) {
        val params: MutableMap<String, Any> = mutableMapOf()
        // These filters are fixed; the method's type argument does not change them and only
        // selects the paging mode.
        params["type"] = 0
        params["order"] = 1
        params["userId"] = SpUtil.getUserId()

        // Adds the page number to params according to the mode, before the params are sent.
        recyclerView.putPageNumber(type, params)
        val observable = ApiUtil.getApiService(activity).newClassTaskList(params)
        HttpManager.getInstance().doHttpRequest(activity, observable, object : HttpOnNextListener<ListEntity<ClassTaskDetailEntity>>() {
            override fun onNext(entity: ListEntity<ClassTaskDetailEntity>) {
                // Copies the server's paging fields so the list view can tell whether more pages
                // follow.
                val pageEntity = PageEntity()
                pageEntity.currentPage = entity.currentPage
                pageEntity.pageSize = entity.pageSize
                pageEntity.totalCount = entity.totalCount
                pageEntity.pageCount = entity.pageCount
                // On an empty or missing list, a load more ends pagination; otherwise stop the
                // refresh spinner and clear the data so the "暂无任务" view shows.
                if (EmptyUtil.isNotEmpty(entity.list) && entity.list.size > 0) {
                    // The unchecked cast only satisfies onResponse's generic parameter; the items
                    // are still ClassTaskDetailEntity.
                    recyclerView.onResponse(pageEntity, entity.list as List<Nothing>, type)
                } else if (type == 2) {
                    recyclerView.quickAdapter?.loadMoreEnd()
                } else {
                    recyclerView.setRefreshing(false)
                    recyclerView.setData(null)
                }

            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                // A failed load-more can be tried again; a failed refresh stops its spinner.
                if (type == 2) recyclerView.quickAdapter?.loadMoreFail() else recyclerView.setRefreshing(false)
            }
        })
    }

    /**
     * Mode 1 reloads from the start of the list.
     */
    override fun onRefresh() {
        getReadingTaskList(1)
    }

    /**
     * Mode 2 fetches the next page and enables the load-more end and failure handling above.
     */
    override fun onLoadMoreRequested() {
        getReadingTaskList(2)
    }


    companion object {
        fun startActivity(context: Context) {
            var intent = Intent(context, StudentReadTaskActivity::class.java);
            context.startActivity(intent);
        }
    }

    /**
     * Runs on the main thread, so the refresh may touch the list view directly; any published
     * reading work reloads the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun publishWorksEvent(fragmentEvent: PublishReadingWorkEvent) {
        onRefresh()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onEventReceiver(baseEvent: BaseEvent<*>?) {
        // Every other BaseEvent type is ignored.
        if (baseEvent is WebFrameEvent) {
            onRefresh();
        }
    }
}
