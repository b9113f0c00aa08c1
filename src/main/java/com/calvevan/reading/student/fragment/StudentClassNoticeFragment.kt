/*
 * Shows the notices of one class in a list with pull-to-refresh and load-more, fetching each page
 * from the API service by class id and the saved user id. The class id travels in the fragment
 * arguments set by newInstance and is read back in initData, so the fragment must be created
 * through newInstance. initData sets up the list and requests with load type 0, refresh uses 1 and
 * load-more 2, and each response goes back to recyclerView.onResponse with the same type. Bus
 * events, handled on the main thread, either switch pull-to-refresh on or off or reload the list.
 */
package com.calvevan.reading.student.fragment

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
import com.calvevan.reading.student.R
import com.calvevan.reading.student.adapter.ClassNoticeAdapter
import com.calvevan.reading.student.entity.ClassNoticeEntity
import com.calvevan.reading.student.event.RefreshEnableEvent
import com.calvevan.reading.student.utils.ApiUtil
import com.calvevan.reading.student.utils.Constant
import com.calvevan.reading.student.view.EmptyView
import com.calvevan.webframework.event.WebFrameEvent

import kotlinx.android.synthetic.main.student_fragment_class_notice.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class StudentClassNoticeFragment : BasicFragment(), BaseQuickAdapter.RequestLoadMoreListener, PullRefreshLayout.OnRefreshListener, IEventBus {
    /**
     * Stays 0 until initData reads it from the arguments; it is sent as the classId request
     * parameter.
     */
    var classId: Long = 0

    override fun getLayoutId(): Int {
        return R.layout.student_fragment_class_notice
    }

    companion object {
        /**
         * Putting the id in the arguments Bundle lets Android hand it back when it recreates the
         * fragment, which a constructor parameter would not survive.
         */
        fun newInstance(classId: Long): StudentClassNoticeFragment {
            val f = StudentClassNoticeFragment()
            val args = Bundle()
            args.putLong(Constant.CLASSID, classId)
            f.arguments = args
            return f
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The !! throws if the fragment was built without arguments, for example by the bare
        // constructor instead of newInstance.
        classId = arguments!!.getLong(Constant.CLASSID)
        recyclerView.setAdapter(ClassNoticeAdapter::class.java)
        recyclerView.setMiddleView(EmptyView(activity))
        recyclerView.setOnRefreshListener(this)
        recyclerView.setOnLoadMoreListener(this)
        getNoticeList(0)
    }

    /**
     * 获取班级通知列表
     */
    private fun getNoticeList(loadType: Int) {
        val map = mutableMapOf<String, Any>()
        map["classId"] = classId
        map["createrId"] = SpUtil.getUserId()
        // The load type is handed to putPageNumber, which adds its page parameters into this same
        // map before the request is built.
        recyclerView.putPageNumber(loadType, map)
        val observer = ApiUtil.getApiService(activity).getNoticeList(map)
        HttpManager.getInstance().doHttpRequest(activity, observer, object : HttpOnNextListener<ListEntity<ClassNoticeEntity>>() {
            override fun onNext(entity: ListEntity<ClassNoticeEntity>) {
                // The list gets the page info and items along with the load type that chose the
                // page number.
                recyclerView.onResponse(entity.page, entity.list, loadType)
            }
        })
    }

    override fun onRefresh() {
        getNoticeList(1)
    }

    override fun onLoadMoreRequested() {
        getNoticeList(2)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onEventReceiver(baseEvent: BaseEvent<*>?) {
        if (baseEvent is RefreshEnableEvent) {
            recyclerView.setRefreshEnable(baseEvent.enable)
        }
        // This check is separate from the one above, and any WebFrameEvent reloads the list as a
        // refresh (type 1), whatever it carries.
        if (baseEvent is WebFrameEvent) {
            getNoticeList(1)
        }
    }
}
