/*
 * Shows a class's activity feed as a paged list with pull-to-refresh and load-more. Every load
 * goes through openRecordList, whose loadType is 0 at start, 1 for refresh and 2 for load-more.
 * The same loadType is handed to putPageNumber when building the request and to onResponse when
 * showing the result. Responses are filtered to four item types before display. Bus events and a
 * published reading work trigger a refresh, and when the fragment becomes invisible, voice
 * playback started from the adapter is paused and the items' playing flags are cleared.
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
import com.calvevan.lib.reading.event.PublishReadingWorkEvent
import com.calvevan.reading.student.R
import com.calvevan.reading.student.adapter.ClassDynamicAdapter
import com.calvevan.reading.student.entity.ClassDynamicEntity
import com.calvevan.reading.student.event.RefreshEnableEvent
import com.calvevan.reading.student.utils.ApiUtil
import com.calvevan.reading.student.utils.Constant
import com.calvevan.reading.student.view.EmptyView
import com.calvevan.webframework.event.GoNativePageEvent
import com.calvevan.webframework.event.WebFrameEvent
import com.weltato.record.VoiceManager

import kotlinx.android.synthetic.main.student_fragment_class_dynamic.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 学生空间---班级动态
 */
class StudentClassDynamicFragment : BasicFragment(), BaseQuickAdapter.RequestLoadMoreListener,
        PullRefreshLayout.OnRefreshListener, IEventBus {
    var classId: Long = 0
    /**
     * Taken from the recycler view in initData and null before that, so pausePlay does nothing
     * until then.
     */
    private var adapter: ClassDynamicAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.student_fragment_class_dynamic
    }

    /**
     * 初始化数据
     */
    override fun initData(savedInstanceState: Bundle?) {
        classId = arguments!!.getLong(Constant.CLASSID)

        recyclerView.setAdapter(ClassDynamicAdapter::class.java)
        recyclerView.setMiddleView(EmptyView(activity))//设置无数据界面
        recyclerView.setOnRefreshListener(this)
        recyclerView.setOnLoadMoreListener(this)

        adapter = recyclerView.quickAdapter as ClassDynamicAdapter
        openRecordList(0)
    }

    /**
     * 查询班级动态列表
     *
     * @param loadType loadType
     */
    private fun openRecordList(loadType: Int) {
        val map = HashMap<String, Any>()
        map["classId"] = classId
        map["userId"] = SpUtil.getUserId()
        // Adds the paging fields matching loadType to the query map.
        recyclerView.putPageNumber(loadType, map)
        val observable = ApiUtil.getApiService(activity).operRecordList(map)

        HttpManager.getInstance().doHttpRequest(
                activity, observable,
                object : HttpOnNextListener<ListEntity<ClassDynamicEntity>>() {
                    override fun onNext(entity: ListEntity<ClassDynamicEntity>) {
                        val list = ArrayList<ClassDynamicEntity>()
                        for (item in entity.list) {
                            // Only these four types are kept. For example, a page of 10 with 3
                            // other items shows 7, while entity.page is still passed on as the
                            // server returned it.
                            if (item.type == ClassDynamicEntity.TEST
                                    || item.type == ClassDynamicEntity.CLOCK
                                    || item.type == ClassDynamicEntity.READFEEL
                                    || item.type == ClassDynamicEntity.READALOUD)
                                list.add(item)
                        }
                        recyclerView
                                .onResponse(entity.page, list, loadType)
                    }

                })
    }

    override fun onRefresh() {
        openRecordList(1)
    }

    override fun onLoadMoreRequested() {
        openRecordList(2)
    }

    /**
     * 事件处理
     *
     * @param baseEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onEventReceiver(baseEvent: BaseEvent<*>?) {
        if (baseEvent is RefreshEnableEvent) {
            recyclerView.setRefreshEnable(baseEvent.enable)
        } else if (baseEvent is WebFrameEvent) {
            // WebFrameEvent and GoNativePageEvent both end in a load with loadType 1, the same as
            // a pull-to-refresh.
            openRecordList(1)
        } else if (baseEvent is GoNativePageEvent) {
            onRefresh()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun publishWorksEvent(event: PublishReadingWorkEvent) {
        onRefresh()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        //不可见时暂停播放
        if (!isVisibleToUser) {
            // Without this, playback would continue while the feed is hidden.
            pausePlay()
        }
    }

    //停止录音播放
    fun pausePlay() {
        // Acts only when the adapter reports playback. The flag on every item is reset so that no
        // row keeps showing a playing state, and the full redraw makes that visible.
        if (adapter != null && adapter!!.playing) {
            VoiceManager.getInstance().pausePlay()
            val datas = adapter!!.data
            for (entity in datas) {
                entity.playing = false
            }
            adapter!!.notifyDataSetChanged()
        }
    }

    companion object {


        /**
         * 展示班级动态
         *
         * @param classId
         * @return
         */
        fun newInstance(classId: Long): StudentClassDynamicFragment {
            // initData reads classId back from these arguments, and creating the fragment without
            // them makes its !! throw.
            val fragment = StudentClassDynamicFragment()
            val bundle = Bundle()
            bundle.putLong(Constant.CLASSID, classId)
            fragment.arguments = bundle
            return fragment
        }
    }
}
