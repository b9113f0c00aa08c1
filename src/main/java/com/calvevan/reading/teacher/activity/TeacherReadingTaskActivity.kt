/*
 * Shows a teacher's reading tasks for one class at a time, with a dropdown for switching classes.
 * setupView wires the task list, its refresh and load-more callbacks and the title toggle, then
 * requests the teacher's classes. When the classes arrive, the first one is checked, its name
 * becomes the title and its tasks load. initDataList is the single path for fetching tasks, and it
 * feeds each page back into trv_list. currentClassId is shared state: class selection sets it, and
 * every reload reads it as the default, including reloads triggered by EventBus events.
 */
package com.calvevan.reading.teacher.activity

import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.project.common.base.BaseEvent
import com.project.common.base.BasicActivity
import com.project.common.base.entity.ListEntity
import com.project.common.base.entity.PageEntity
import com.project.common.event.IEventBus
import com.project.common.network.http.HttpManager
import com.project.common.network.listener.HttpOnNextListener
import com.project.common.utils.SpUtil
import com.project.common.view.RecyclerViewDivider
import com.calvevan.common.res.entity.ClassEntity
import com.calvevan.common.res.utils.SizeUtil
import com.calvevan.common.res.view.PublicEmptyView
import com.calvevan.lib.reading.adapter.ClassTaskAdapter
import com.calvevan.lib.reading.event.PublishReadingWorkEvent
import com.calvevan.lib.reading.mvp.model.entity.ClassTaskDetailEntity
import com.talnodex.res.util.EmptyUtil
import com.calvevan.reading.teacher.R
import com.calvevan.reading.teacher.adapter.TeacherClassListAdapter
import com.calvevan.reading.teacher.util.ApiUtil
import com.calvevan.webframework.event.WebFrameEvent

import kotlinx.android.synthetic.main.teacher_activity_reading_task.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TeacherReadingTaskActivity : BasicActivity(), IEventBus {

    /**
     * Holds the adapter that trv_list creates from the class passed to setAdapter, so it is cast
     * from quickAdapter only after that call.
     */
    private var adapter: ClassTaskAdapter? = null

    /**
     * Replaced wholesale by the class-list response; selection indices from the dropdown adapter
     * index into it.
     */
    var classList: MutableList<ClassEntity> = ArrayList()

    override fun setupView() {
        tv_teacher_title.text=""
        // The list builds its own adapter instance from this class, so the adapter has to be read
        // back from quickAdapter afterwards.
        trv_list.setAdapter(ClassTaskAdapter::class.java)
        trv_list.rvRecycler.setClipToPadding(false)
        trv_list.rvRecycler.setPadding(SizeUtil.dp2px(15f),SizeUtil.dp2px(15f),SizeUtil.dp2px(15f),0)
        trv_list.rvRecycler
            .addItemDecoration(RecyclerViewDivider(activity, LinearLayoutManager.HORIZONTAL, SizeUtil.dp2px(15f), 0))

        trv_list.setMiddleView(PublicEmptyView(activity,R.drawable.reading_icon_empty_logo_cry,"暂无任务"))
        adapter = trv_list.quickAdapter as ClassTaskAdapter
        adapter?.roleId = 1
        // loadType 2 requests the next page, 1 refreshes and 0 is a first load after a class
        // change or an event.
        trv_list.setOnLoadMoreListener(  {
            initDataList(2)

        })
        trv_list.setOnRefreshListener({ initDataList(1) })
        iv_new_task.setOnClickListener {
            PublishTaskActivity.open(activity)
        }
        initClassDataList()
        tv_teacher_title.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Shows the class list when the flag is true and hides it when false, then flips
                // the flag; because the flag starts false, the first tap takes the hide branch.
                if (isMenuOpen) {
                    ll_class_view.visibility = View.VISIBLE
                    iv_class_menu_state.setImageResource(R.drawable.teacher_ic_drop_open)
                } else {
                    ll_class_view.visibility = View.GONE
                    iv_class_menu_state.setImageResource(R.drawable.teacher_ic_drop_close)
                }
                isMenuOpen = !isMenuOpen
            }
        })
        iv_back.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view:View) {
                finish()
            }
        })
    }

    var isMenuOpen=false
    override fun getLayoutId(): Int = R.layout.teacher_activity_reading_task

    //获取班级信息
    private fun initClassDataList() {
        val call =
            ApiUtil.getApiService(activity)
                .getClassList(SpUtil.getUserId())
        HttpManager.getInstance().doHttpRequest(activity, call, object : HttpOnNextListener<List<ClassEntity>>() {
            override fun onNext(entity: List<ClassEntity>?) {
                // With no classes, currentClassId stays 0, no task request is made, and the empty
                // view is shown instead.
                if (entity == null || entity.isEmpty()) {
                    trv_list.isRefreshing = false
                    trv_list.setData(null)
                    return
                }
                classList = entity as MutableList<ClassEntity>
                // The first class starts checked so the dropdown highlights the class whose tasks
                // are loaded below.
                classList[0].isChecked = true
                var teacherClassListAdapter = TeacherClassListAdapter(data = classList)
                rv_class_list.adapter = teacherClassListAdapter
                teacherClassListAdapter.onItemClickListener = object : TeacherClassListAdapter.OnItemClickListener {
                    override fun onClick(classEntity: ClassEntity, pos: Int) {
                        tv_teacher_title.text = classList[pos].name
                        // currentClassId must be set before initDataList, because that call's
                        // default classId is evaluated from it at call time.
                        currentClassId=classList[pos].id
                        initDataList(0)
                        // Clears every check before checking the tapped row, so only one class is
                        // ever highlighted.
                        for (classEntity in classList) {
                            classEntity.isChecked = false
                        }
                        classList[pos].isChecked = true
                        // The dropdown is closed here without changing isMenuOpen.
                        ll_class_view.visibility = View.GONE
                        iv_class_menu_state.setImageResource(R.drawable.teacher_ic_drop_close)
                        teacherClassListAdapter.notifyDataSetChanged()
                    }
                }
                rv_class_list.layoutManager = LinearLayoutManager(this@TeacherReadingTaskActivity)
                tv_teacher_title.text = classList[0].name
                currentClassId=classList[0].id
                initDataList(0)
            }
        })
    }

    var currentClassId:Long=0


    /**
     * classId defaults to currentClassId when called, so callers that pass only loadType fetch for
     * the selected class, or class 0 before any class is loaded.
     */
    private fun initDataList(loadType:Int=0,classId:Long=currentClassId) {
        // Passes the class to the task adapter, which keeps it alongside the rows it shows.
        adapter?.classId = classId
        val params = mutableMapOf<String, Any>()
        params.put("userId", SpUtil.getUserId())
        params.put("classId", classId)
        // type is always 0 in this request.
        params["type"] = 0
        // trv_list adds its paging entries to params based on loadType, so it must run before the
        // call is built.
        trv_list.putPageNumber(loadType, params)

        val call = ApiUtil.getApiService(activity).newClassTaskList(params)
        HttpManager.getInstance().doHttpRequest(activity, call, object : HttpOnNextListener<ListEntity<ClassTaskDetailEntity>>() {
            override fun onNext(entity: ListEntity<ClassTaskDetailEntity>?) {
                // A missing response or an empty first page both stop the refresh indicator and set
                // null data, as onError does; an empty later page ends paging.
                if (EmptyUtil.isNotEmpty(entity)) {
                    entity?.let {
                        // Copies the paging fields out of the response so that trv_list can decide
                        // whether more pages exist.
                        val page = PageEntity()
                        page.currentPage = it.currentPage
                        page.pageSize = it.pageSize
                        page.totalCount = it.totalCount
                        page.pageCount = it.pageCount
                        if (EmptyUtil.isNotEmpty(it.list) && it.list.size > 0) {
                            trv_list.onResponse(page, it.list, loadType)
                        } else if (loadType == 2) {
                            // An empty next page stops the load-more footer but keeps the rows
                            // already shown.
                            trv_list.quickAdapter?.loadMoreEnd()
                        } else {
                            trv_list.isRefreshing = false
                            trv_list.setData(null)
                        }
                    }
                } else {
                    trv_list.isRefreshing = false
                    trv_list.setData(null)
                }
            }

            override fun onError(e: Throwable?) {
                // The base handler runs first; afterwards the spinner is stopped and the list is
                // cleared, so a failed refresh shows the empty view.
                super.onError(e)
                trv_list.isRefreshing = false
                trv_list.setData(null)
            }
        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onEventReceiver(baseEvent: BaseEvent<*>?) {
        when (baseEvent) {
            //刷新
            is WebFrameEvent -> {
                // Any WebFrameEvent reloads the first page of the current class.
                initDataList()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun publishWorksEvent(event: PublishReadingWorkEvent) {
        // A newly published reading task reloads the current class from the first page so that it
        // appears in the list.
        initDataList()
    }
}
