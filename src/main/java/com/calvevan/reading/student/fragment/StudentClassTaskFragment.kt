/*
 * Lists the current user's class tasks, fetched page by page from newClassTaskList with fixed type
 * 0 and order 1 parameters and the saved user id. initData styles the list, sets roleId 2 on its
 * ClassTaskAdapter and requests with load type 0; pull-to-refresh uses 1 and load-more 2. Each
 * response is turned into a PageEntity before it reaches the list, and empty responses bypass
 * onResponse. Web-frame, native-page and published-reading-work events all reload the list through
 * onRefresh, while RefreshEnableEvent switches pull-to-refresh on or off. The list needs no
 * arguments, so newInstance only calls the constructor.
 */
package com.calvevan.reading.student.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager

import com.baoyz.widget.PullRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.project.common.base.BaseEvent
import com.project.common.base.BasicFragment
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
import com.calvevan.reading.student.event.RefreshEnableEvent
import com.calvevan.reading.student.utils.ApiUtil
import com.calvevan.webframework.event.GoNativePageEvent
import com.calvevan.webframework.event.WebFrameEvent

import kotlinx.android.synthetic.main.student_fragment_class_task.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class StudentClassTaskFragment : BasicFragment(), BaseQuickAdapter.RequestLoadMoreListener, PullRefreshLayout.OnRefreshListener, IEventBus {
    override fun getLayoutId(): Int {
        return R.layout.student_fragment_class_task
    }

    override fun initData(savedInstanceState: Bundle?) {
        recyclerView.setAdapter(ClassTaskAdapter::class.java)
        // The padding is 15dp on the left, top and right and 0 at the bottom. With clipToPadding
        // turned off on the next line, items scroll through the padding instead of being cut at
        // its edge.
        recyclerView.rvRecycler.setPadding(SizeUtil.dp2px(15f), SizeUtil.dp2px(15f), SizeUtil.dp2px(15f), 0)
        recyclerView.rvRecycler.setClipToPadding(false)
        recyclerView.rvRecycler.addItemDecoration(RecyclerViewDivider(mContext, LinearLayoutManager.HORIZONTAL, SizeUtil.dp2px(15f), 0))
        recyclerView.setMiddleView(PublicEmptyView(activity, R.drawable.reading_icon_empty_logo_cry, "暂无任务"))
        (recyclerView.quickAdapter as ClassTaskAdapter).roleId = 2
        recyclerView.setOnRefreshListener(this)
        recyclerView.setOnLoadMoreListener(this)
        // The first load uses type 0. Later reloads come through onRefresh (1) and
        // onLoadMoreRequested (2).
        getReadingTaskList(0)
    }

    companion object {
        fun newInstance(): StudentClassTaskFragment {
            return StudentClassTaskFragment()
        }
    }

    /**
     * 获取课堂活动作业列表
     */
    private fun getReadingTaskList(loadType: Int) {
        val map = mutableMapOf<String, Any>()
        map["type"] = 0
        map["order"] = 1
        map["userId"] = SpUtil.getUserId()
        recyclerView.putPageNumber(loadType, map)
        val mObservable = ApiUtil.getApiService(activity).newClassTaskList(map)
        HttpManager.getInstance().doHttpRequest(activity, mObservable, object : HttpOnNextListener<ListEntity<ClassTaskDetailEntity>>() {
            override fun onNext(entity: ListEntity<ClassTaskDetailEntity>) {
                // The paging fields come on the ListEntity itself, while onResponse takes a
                // PageEntity. So currentPage, pageSize, totalCount and pageCount are copied into a
                // fresh one.
                val page = PageEntity()
                page.currentPage = entity.currentPage
                page.pageSize = entity.pageSize
                page.totalCount = entity.totalCount
                page.pageCount = entity.pageCount
                // A null or empty list skips onResponse, so on load-more the paging is ended here;
                // otherwise the refresh spinner is stopped and the data is cleared with setData(null).
                if (EmptyUtil.isNotEmpty(entity.list) && entity.list.size > 0) {
                    recyclerView.onResponse(page, entity.list, loadType)
                } else if (loadType == 2) {
                    recyclerView.quickAdapter?.loadMoreEnd()
                } else {
                    recyclerView.setRefreshing(false)
                    recyclerView.setData(null)
                }
            }
        })
    }

    override fun onRefresh() {
        getReadingTaskList(1)
    }

    override fun onLoadMoreRequested() {
        getReadingTaskList(2)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onEventReceiver(baseEvent: BaseEvent<*>?) {
        // Either event type does a full refresh. Because of the else, a RefreshEnableEvent is only
        // acted on when the event is neither of those.
        if (baseEvent is GoNativePageEvent || baseEvent is WebFrameEvent)
            onRefresh()
        else if (baseEvent is RefreshEnableEvent)
            recyclerView.setRefreshEnable(baseEvent.enable)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun publishWorksEvent(event: PublishReadingWorkEvent) {
        onRefresh()
    }
}
