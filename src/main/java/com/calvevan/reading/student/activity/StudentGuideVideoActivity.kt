/*
 * Shows a paged list of guide videos in a TRecyclerView with pull-to-refresh and load-more. Every
 * load goes through getGuideVideoList with a type code: 0 for the first load, 1 for refresh, 2 for
 * load more. The same code is passed to the list view before the request and again with the
 * returned page and items. An EmptyView is set as the list's middle view.
 */
package com.calvevan.reading.student.activity

import android.content.Context
import android.content.Intent

import com.baoyz.widget.PullRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.project.common.base.BasicActivity
import com.project.common.base.entity.ListEntity
import com.project.common.network.http.HttpManager
import com.project.common.network.listener.HttpOnNextListener
import com.project.common.utils.SpUtil
import com.project.common.view.TRecyclerView
import com.calvevan.reading.student.R
import com.calvevan.reading.student.adapter.GuideVideoAdapter
import com.calvevan.reading.student.entity.GuideVideoEntity
import com.calvevan.reading.student.utils.ApiUtil
import com.calvevan.reading.student.view.EmptyView

import java.util.LinkedHashMap

/**
 * 描述：引导视频页
 */
class StudentGuideVideoActivity : BasicActivity(), BaseQuickAdapter.RequestLoadMoreListener, PullRefreshLayout.OnRefreshListener {

    override fun getLayoutId(): Int {
        return R.layout.student_activity_guide_video
    }

    override fun setupView() {
        // The adapter is given as a class, not an instance.
        findViewById<TRecyclerView<*>>(R.id.recyclerView).setAdapter(GuideVideoAdapter::class.java)
        findViewById<TRecyclerView<*>>(R.id.recyclerView).setMiddleView(EmptyView(this))
        findViewById<TRecyclerView<*>>(R.id.recyclerView).setOnRefreshListener(this)
        findViewById<TRecyclerView<*>>(R.id.recyclerView).setOnLoadMoreListener(this)
        // 0: 首次加载
        getGuideVideoList(0)
    }

    /**
     * 描述：获取引导视频列表
     */
    private fun getGuideVideoList(loadType: Int) {
        val map = LinkedHashMap<String, Any>()
        map["userId"] = SpUtil.getUserId()
        // putPageNumber gets the map before the call is built, so whatever it adds is sent along
        // with userId, which the LinkedHashMap keeps first.
        findViewById<TRecyclerView<*>>(R.id.recyclerView).putPageNumber(loadType, map)
        val call = ApiUtil.getApiService(this.activity).getGuideVideoList(map)
        HttpManager.getInstance().doHttpRequest(this.activity, call, object : HttpOnNextListener<ListEntity<GuideVideoEntity>>() {
            override fun onNext(entity: ListEntity<GuideVideoEntity>) {
                // The response's page info and items go back with the same loadType the request
                // was made with.
                findViewById<TRecyclerView<*>>(R.id.recyclerView).onResponse(entity.page, entity.list, loadType)
            }
        })
    }

    /**
     * Runs as the PullRefreshLayout listener registered in setupView.
     */
    override fun onRefresh() {
        // 1: 下拉刷新
        getGuideVideoList(1)
    }

    /**
     * Runs as the adapter's load-more listener registered in setupView.
     */
    override fun onLoadMoreRequested() {
        // 2: 加载更多
        getGuideVideoList(2)
    }

    companion object {
        fun startActivity(context: Context) {
            val intent = Intent(context, StudentGuideVideoActivity::class.java)
            context.startActivity(intent)
        }
    }

}
