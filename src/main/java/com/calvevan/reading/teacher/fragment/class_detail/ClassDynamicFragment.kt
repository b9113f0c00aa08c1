/*
 * Shows the class's activity feed in a paged TRecyclerView and stops voice playback when the page
 * is left. getDynamicList takes a load type: 0 for the first load from initData, 1 for
 * pull-to-refresh and for a PublishReadingWorkEvent, and 2 for load-more. Each response is
 * filtered down to four ClassDynamicEntity types before being handed to onResponse along with the
 * load type. The adapter reference kept after setAdapter lets pausePlay reset the playback flags
 * on both the adapter and its items.
 */
package com.calvevan.reading.teacher.fragment.class_detail

import android.os.Bundle
import com.baoyz.widget.PullRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.project.common.base.BasicFragment
import com.project.common.base.entity.ListEntity
import com.project.common.network.http.HttpManager
import com.project.common.network.listener.HttpOnNextListener
import com.project.common.utils.SpUtil
import com.project.common.view.TRecyclerView
import com.calvevan.lib.reading.event.PublishReadingWorkEvent
import com.calvevan.reading.teacher.R
import com.calvevan.reading.teacher.activity.TeacherClassDetailActivity
import com.calvevan.reading.teacher.adapter.ClassDynamicAdapter
import com.calvevan.reading.teacher.entity.ClassDynamicEntity
import com.calvevan.reading.teacher.util.ApiUtil
import com.calvevan.reading.teacher.view.EmptyView
import com.weltato.record.VoiceManager
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ClassDynamicFragment : BasicFragment() {
    /**
     * Null until initData runs, so the ?. calls in pausePlay do nothing before then.
     */
    private var adapter: ClassDynamicAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.teacher_fragment_class_detail
    }

    override fun initData(savedInstanceState: Bundle?) {
        requireView().findViewById<TRecyclerView<*>>(R.id.rv_recycler)
            .setAdapter(ClassDynamicAdapter::class.java)
        requireView().findViewById<TRecyclerView<*>>(R.id.rv_recycler).onLoadMoreListener =
            object : BaseQuickAdapter.RequestLoadMoreListener {
                override fun onLoadMoreRequested() {
                    getDynamicList(2)
                }
            }
        requireView().findViewById<TRecyclerView<*>>(R.id.rv_recycler).onRefreshListener =
            object : PullRefreshLayout.OnRefreshListener {
                override fun onRefresh() {
                    getDynamicList(1)
                }

            }
        requireView().findViewById<TRecyclerView<*>>(R.id.rv_recycler)
            .setMiddleView(EmptyView(activity!!, textInfo = "暂无动态", positon = EmptyView.POSITION.TOP))
        // setAdapter is given only the class, so the instance is fetched back from quickAdapter.
        // The cast matches the class passed above.
        adapter = requireView().findViewById<TRecyclerView<*>>(R.id.rv_recycler).quickAdapter as ClassDynamicAdapter
        // The first load starts last, after the listeners and the empty view are in place.
        getDynamicList()
    }

    private fun getDynamicList(loadType: Int = 0) {
        val hashMap = linkedMapOf<String, Any>()
        hashMap.put("classId", (activity!! as TeacherClassDetailActivity).classId)
        hashMap.put("userId", SpUtil.getUserId())
        // putPageNumber receives the load type and the map before the request is built, so any
        // paging values it puts in the map are sent along with classId and userId.
        requireView().findViewById<TRecyclerView<*>>(R.id.rv_recycler)
            .putPageNumber(loadType, hashMap)
        val observable = ApiUtil.getApiService(activity!!).dynamicList(hashMap)

        HttpManager.getInstance().doHttpRequest(activity, observable, object :
            HttpOnNextListener<ListEntity<ClassDynamicEntity>>() {
            override fun onNext(entity: ListEntity<ClassDynamicEntity>) {
                // Keep only the dynamic types this list can display
                val list = arrayListOf<ClassDynamicEntity>()
                entity.list.forEach {
                    // Other types are dropped while entity.page is passed on unchanged. For
                    // example, a page of 10 with 3 other-type items gives onResponse 7 rows.
                    when (it.type) {
                        ClassDynamicEntity.TEST,
                        ClassDynamicEntity.CLOCK,
                        ClassDynamicEntity.READFEEL,
                        ClassDynamicEntity.READALOUD -> list.add(it)
                    }
                }
                requireView().findViewById<TRecyclerView<*>>(R.id.rv_recycler)
                    .onResponse(entity.page, list ,loadType)
            }
        })
    }

    /**
     * Losing visibility stops playback; becoming visible does nothing here.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isVisibleToUser){
            pausePlay()
        }
    }

    override fun onPause() {
        super.onPause()
        pausePlay()
    }

    private fun pausePlay(){
        // Nothing happens unless the adapter reports that it is playing, so repeated calls from
        // onPause and visibility changes do no extra work.
        if ((adapter?.playing) == true) {
            VoiceManager.getInstance().pausePlay()
            adapter?.playing=false
            // Every item's flag is cleared, not only the one that was playing. A full redraw
            // follows, so no row still shows a playing state.
            adapter?.data?.forEach {
                it.playing = false
            }
            adapter?.notifyDataSetChanged()
        }
    }

    /**
     * Any published reading work reloads the feed as a refresh (type 1).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun publishWorksEvent(event: PublishReadingWorkEvent) {
        getDynamicList(1)
    }
}
