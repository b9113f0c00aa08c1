/*
 * Shows a paged list of a class's tasks for the teacher role and reloads it when task-changing
 * events arrive. initData sets up the list view and adapter once, then initDataList(0) fetches the
 * first page, and the list's refresh and load-more callbacks call the same method with 1 and 2.
 * Each response is either handed to trv_list.onResponse with a PageEntity built from the response,
 * or clears the list. The class id comes from the host activity, which must be a
 * TeacherClassDetailActivity or the casts throw.
 */
package com.calvevan.reading.teacher.fragment.class_detail

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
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
import com.calvevan.lib.reading.event.DeleteReadingTaskEvent
import com.calvevan.lib.reading.mvp.model.entity.ClassTaskDetailEntity
import com.talnodex.res.util.EmptyUtil
import com.calvevan.reading.teacher.R
import com.calvevan.reading.teacher.activity.TeacherClassDetailActivity
import com.calvevan.reading.teacher.util.ApiUtil
import com.calvevan.webframework.event.WebFrameEvent

import kotlinx.android.synthetic.main.teacher_fragment_class_task.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ClassTaskFragment : BasicFragment(), IEventBus {
  override fun getLayoutId(): Int {
    return R.layout.teacher_fragment_class_task
  }

  override fun initData(savedInstanceState: Bundle?) {
    trv_list.setAdapter(ClassTaskAdapter::class.java)
    // Turning off clipping lets rows scroll through the 15dp padding set below instead of being
    // cut at its edge; the bottom padding is 0.
    trv_list.rvRecycler.clipToPadding = false
    trv_list.rvRecycler.setPadding(SizeUtil.dp2px(15f), SizeUtil.dp2px(15f), SizeUtil.dp2px(15f), 0)
    trv_list.rvRecycler.addItemDecoration(RecyclerViewDivider(mContext, LinearLayoutManager.HORIZONTAL, SizeUtil.dp2px(15f), 0))
    trv_list.setMiddleView(PublicEmptyView(activity, R.drawable.reading_icon_empty_logo_cry, "暂无任务"))

    (trv_list.quickAdapter as ClassTaskAdapter).run {
      this.roleId = 1
      // The adapter gets the same class id that is sent with each list request.
      this.classId = (activity as TeacherClassDetailActivity).classId
    }

    trv_list.setOnLoadMoreListener { initDataList(2) }
    trv_list.setOnRefreshListener { initDataList(1) }
    initDataList(0)
  }

  /**
   * loadType selects the paging step passed to putPageNumber and onResponse: 0 for the initial
   * load, 1 for refresh, 2 for load more.
   */
  private fun initDataList(loadType: Int = 0) {
    val params = mutableMapOf<String, Any>()
    params["userId"] = SpUtil.getUserId()
    params["classId"] = (activity as TeacherClassDetailActivity).classId
    params["type"] = 0
    trv_list.putPageNumber(loadType, params)

    val observable = ApiUtil.getApiService(activity).newClassTaskList(params)
    HttpManager.getInstance().doHttpRequest(activity, observable, object : HttpOnNextListener<ListEntity<ClassTaskDetailEntity>>() {
      override fun onNext(entity: ListEntity<ClassTaskDetailEntity>?) {
        if (EmptyUtil.isNotEmpty(entity)) {
          entity?.let { entityT ->
            val page = PageEntity()
            page.setCurrentPage(entityT.currentPage)
            page.setPageSize(entityT.pageSize)
            page.setTotalCount(entityT.totalCount)
            page.setPageCount(entityT.pageCount)
            // && binds tighter than ||, so this reads (non-empty list) or (load more and list not
            // null); a load more that returns an empty list still goes to onResponse, while an
            // empty first load or refresh clears the list.
            if (EmptyUtil.isNotEmpty(entityT.list) && entityT.list.size > 0 || loadType == 2 && entityT.list != null) {
              trv_list.onResponse(page, entityT.list, loadType)
            } else {
              trv_list.setRefreshing(false)
              trv_list.setData(null)
            }
          }
        } else {
          trv_list.setRefreshing(false)
          trv_list.setData(null)
        }
      }

      // Failures stop the refresh indicator and clear the data for every loadType, including load
      // more.
      override fun onError(e: Throwable?) {
        super.onError(e)
        trv_list.setRefreshing(false)
        trv_list.setData(null)
      }
    })
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  override fun onEventReceiver(baseEvent: BaseEvent<*>?) {
    // Either event reloads with loadType 1, the same path that pull-to-refresh takes.
    if (baseEvent is WebFrameEvent||baseEvent is DeleteReadingTaskEvent) {
      //任务变动后刷新列表
      initDataList(1)
    }
  }
}
