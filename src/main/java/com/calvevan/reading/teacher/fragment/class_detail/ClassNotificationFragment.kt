/*
 * Shows the notices of the class held by the enclosing TeacherClassDetailActivity in a paged
 * TRecyclerView. initDataList is the single loader: type 0 for the first load and for
 * WebFrameEvent, 1 for pull-to-refresh, and 2 for load-more. The same type is passed to both
 * putPageNumber and onResponse. Implementing IEventBus gives the fragment onEventReceiver, through
 * which the WebFrameEvent arrives.
 */
package com.calvevan.reading.teacher.fragment.class_detail

import android.os.Bundle
import com.baoyz.widget.PullRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.project.common.base.BaseEvent
import com.project.common.base.BasicFragment
import com.project.common.base.entity.ListEntity
import com.project.common.event.IEventBus
import com.project.common.network.http.HttpManager
import com.project.common.network.listener.HttpOnNextListener
import com.project.common.utils.SpUtil
import com.project.common.view.TRecyclerView
import com.calvevan.reading.teacher.R
import com.calvevan.reading.teacher.activity.TeacherClassDetailActivity
import com.calvevan.reading.teacher.adapter.TeacherClassNotificationAdapter
import com.calvevan.reading.teacher.entity.ClassNotificationEntity
import com.calvevan.reading.teacher.util.ApiUtil
import com.calvevan.reading.teacher.view.EmptyView
import com.calvevan.webframework.event.WebFrameEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 描述：班级通知界面
 */
class ClassNotificationFragment: BasicFragment(),IEventBus {

    override fun getLayoutId(): Int {
        return R.layout.teacher_fragment_class_notification
    }

    /**
     * The listeners and the empty view are attached before the first load, so an empty first
     * response already shows the empty view.
     */
    override fun initData(savedInstanceState: Bundle?) {
        requireView().findViewById<TRecyclerView<*>>(R.id.trv_list)
            .setAdapter(TeacherClassNotificationAdapter::class.java)
        requireView().findViewById<TRecyclerView<*>>(R.id.trv_list)
            .onLoadMoreListener=object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                initDataList(2)
            }
        }

        requireView().findViewById<TRecyclerView<*>>(R.id.trv_list)
            .onRefreshListener=object : PullRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                initDataList(1)
            }
        }
        requireView().findViewById<TRecyclerView<*>>(R.id.trv_list)
            .setMiddleView(EmptyView(activity!!, textInfo = "暂无通知", positon = EmptyView.POSITION.TOP))
        initDataList()
    }

    private fun initDataList(type:Int=0){
        val hashMap= linkedMapOf<String,Any>()
        hashMap.put("classId", (activity!! as TeacherClassDetailActivity).classId)
        hashMap.put("userId", SpUtil.getUserId())
        // The current user id is sent twice, once as userId and once as createrId.
        hashMap.put("createrId", SpUtil.getUserId())
        // Any paging values are added to the map here, before the request is built from it.
        requireView().findViewById<TRecyclerView<*>>(R.id.trv_list)
            .putPageNumber(type,hashMap)
        val observable=ApiUtil.getApiService(activity!!)
            .getNoticeList(hashMap)
        HttpManager.getInstance().doHttpRequest(activity,observable,object :
            HttpOnNextListener<ListEntity<ClassNotificationEntity>>() {
            // entity is nullable here. A null response is passed on as no page info and an empty
            // list, so onResponse still runs for this load type.
            override fun onNext(entity: ListEntity<ClassNotificationEntity>?) {
                requireView().findViewById<TRecyclerView<*>>(R.id.trv_list)
                    .onResponse(entity?.page, entity?.list ?: emptyList<ClassNotificationEntity>(),type)
            }
        })
    }

    /**
     * Runs on the main thread. Any WebFrameEvent reloads the list as a first load (type 0),
     * not as a refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onEventReceiver(baseEvent: BaseEvent<*>?) {
        if (baseEvent is WebFrameEvent){
            initDataList()
        }
    }

}
