/*
 * Shows the members who applied to one class, as a paged list with pull-to-refresh and load-more,
 * and puts the class's display name in the title bar. setupView reads classId from the intent and
 * wires refresh to initListData(1) and load-more to initListData(2). It then starts the first list
 * load (loadType 0) and the class-detail request, and the two requests run independently. Each
 * list request hands the same loadType to trv_list twice: to putPageNumber with the query map
 * before the call, and to onResponse with the result. A RefreshClassManageListEvent from the event
 * bus starts the list again from the first-load path.
 */
package com.calvevan.reading.teacher.activity

import android.text.TextUtils

import com.baoyz.widget.PullRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.project.common.base.BaseEvent
import com.project.common.base.BasicActivity
import com.project.common.base.entity.ListEntity
import com.project.common.event.IEventBus
import com.project.common.network.http.HttpManager
import com.project.common.network.listener.HttpOnNextListener
import com.calvevan.common.res.entity.ClassEntity
import com.calvevan.common.res.entity.ClassManageEntity
import com.calvevan.common.res.utils.ApiUtil
import com.calvevan.reading.teacher.R
import com.calvevan.reading.teacher.adapter.TeacherClassManageAdapter
import com.calvevan.reading.teacher.event.RefreshClassManageListEvent
import com.calvevan.reading.teacher.view.EmptyView

import kotlinx.android.synthetic.main.teacher_activity_class_manage.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

//班级管理页
class TeacherClassManageActivity : BasicActivity(), IEventBus {

    /**
     * Stays 0 until setupView replaces it with the intent extra. Both requests read it.
     */
    var classId: Long = 0

    override fun getLayoutId(): Int {
        return R.layout.teacher_activity_class_manage
    }

    override fun setupView() {
        // This placeholder shows until getClassDetail returns and replaces it with the class's
        // alias or name.
        tv_teacher_title.text = "班级管理"
        // If no "classId" extra was passed, the value is -1, and -1 is sent to both requests as
        // is.
        classId = intent.getLongExtra("classId", -1L)
        trv_list.setAdapter(TeacherClassManageAdapter::class.java)
        trv_list.setMiddleView(EmptyView(this))
        trv_list.setOnRefreshListener(object : PullRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                initListData(1)
            }
        })
        trv_list.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                initListData(2)
            }
        })
        initListData()
        getClassDetail()
    }

    private fun getClassDetail() {
        val call = ApiUtil.getApiService(this).getClassDetail(classId)
        HttpManager.getInstance().doHttpRequest(this, call, object : HttpOnNextListener<ClassEntity>() {
            override fun onNext(classEntity: ClassEntity?) {
                // An alias that is null or "" falls back to name, so a class without an alias
                // shows its plain name. The !! throws if the listener is given null.
                tv_teacher_title.text = if (TextUtils.isEmpty(classEntity!!.alias)) classEntity.name else classEntity.alias
            }
        })
    }

    /**
     * The callers here use 0 for the first load, 1 for pull-to-refresh and 2 for load-more. A new
     * query map is built on every call, so no paging state stays in the map between requests.
     */
    private fun initListData(loadType: Int = 0) {
        val map = mutableMapOf<String, Any>()
        map["classId"] = classId
        map["status"] = -1
        trv_list.putPageNumber(loadType, map)
        val call = ApiUtil.getApiService(activity).getClassApplyUser(map)
        HttpManager.getInstance().doHttpRequest(activity, call, object : HttpOnNextListener<ListEntity<ClassManageEntity>>() {
            override fun onNext(entity: ListEntity<ClassManageEntity>) {
                trv_list.onResponse(entity.page, entity.list as List<Nothing>, loadType)
            }
        })
    }

    /**
     * MAIN delivers the event on the UI thread, so the reload request is started from
     * there. Events of other types are ignored, and a reload goes back to the first-load path
     * (loadType 0).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onEventReceiver(baseEvent: BaseEvent<*>?) {
        when (baseEvent) {
            is RefreshClassManageListEvent -> initListData()
        }
    }

}
