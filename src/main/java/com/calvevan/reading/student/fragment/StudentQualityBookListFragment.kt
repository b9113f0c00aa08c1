/*
 * Shows a paged list of books fetched from the API for one recommend type id and term code, both
 * read from the arguments that newInstance stores. initData wires the list view's adapter, empty
 * view and refresh and load-more listeners, then requests the first page. A first load, a
 * pull-to-refresh and a load-more each call getBookList, with loadType 0, 1 and 2. getBookList
 * builds the query map, passes it through the list view with that load type, and hands the
 * response back under the same load type. Bus events delivered on the main thread can switch
 * pull-to-refresh on or off.
 */
package com.calvevan.reading.student.fragment

import android.os.Bundle
import com.baoyz.widget.PullRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.project.common.base.BaseEvent
import com.project.common.base.BasicFragment
import com.project.common.base.entity.ListEntity
import com.project.common.base.entity.ResultEntity
import com.project.common.event.IEventBus
import com.project.common.network.http.HttpManager
import com.project.common.network.listener.HttpOnNextListener
import com.calvevan.reading.student.R
import com.calvevan.reading.student.adapter.BookListAdapter
import com.calvevan.reading.student.entity.BookEntity
import com.calvevan.reading.student.event.RefreshEnableEvent
import com.calvevan.reading.student.utils.ApiUtil
import com.calvevan.reading.student.utils.Constant
import com.calvevan.reading.student.view.EmptyView
import io.reactivex.Observable
import kotlinx.android.synthetic.main.student_fragment_quality_book_list.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class StudentQualityBookListFragment : BasicFragment(), BaseQuickAdapter.RequestLoadMoreListener, PullRefreshLayout.OnRefreshListener, IEventBus {

    /**
     * Filled from the arguments in initData and sent with every request, so each page queries the
     * same recommend type.
     */
    var recommendTypeId: Long = 0
    var termCode: String = ""

    override fun getLayoutId(): Int {
        return R.layout.student_fragment_quality_book_list
    }

    override fun initData(savedInstanceState: Bundle?) {
        // arguments!! throws if the fragment was created without arguments, so instances are
        // expected to come from newInstance.
        recommendTypeId = arguments!!.getLong(Constant.RECOMMENDTYPEID)
        termCode = arguments!!.getString(Constant.TERMCODE)
        recyclerView.setAdapter(BookListAdapter::class.java)
        recyclerView.setMiddleView(EmptyView(activity))
        recyclerView.setOnRefreshListener(this)
        recyclerView.setOnLoadMoreListener(this)
        // Load type 0 marks the initial request, unlike 1 from onRefresh and 2 from
        // onLoadMoreRequested.
        getBookList(0)
    }

    private fun getBookList(loadType: Int) {
        val map = mutableMapOf<String, Any>()
        map["type"] = 1
        map["recommendTypeId"] = recommendTypeId
        map["termCode"] = termCode
        map["terminalTypeId"] = com.talnodex.res.Constant.TERMINAL_TYPE_ID
        // The map goes to the list view before the request is built, so any page fields it adds
        // are sent with this load type.
        recyclerView.putPageNumber(loadType, map)
        val bookList: Observable<ResultEntity<ListEntity<BookEntity>>> = ApiUtil.getApiService(activity).getBookList(map)
        HttpManager.getInstance()
                .doHttpRequest(activity, bookList, object : HttpOnNextListener<ListEntity<BookEntity>>() {
                    override fun onNext(entity: ListEntity<BookEntity>) {
                        // Only onNext is overridden here, so failures get the base listener's
                        // default handling. The response goes back under the same loadType given
                        // to putPageNumber.
                        recyclerView.onResponse(entity.page, entity.list, loadType)
                    }
                })
    }

    override fun onRefresh() {
        getBookList(1)
    }

    override fun onLoadMoreRequested() {
        getBookList(2)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onEventReceiver(baseEvent: BaseEvent<*>?) {
        when (baseEvent) {
            is RefreshEnableEvent -> {
                // Any event other than RefreshEnableEvent falls into the empty branch and is
                // ignored.
                recyclerView.setRefreshEnable(baseEvent.enable)
            }
            else -> {
            }
        }
    }


    companion object {
        /**
         * Stores both values under the same Constant keys that initData reads back.
         */
        fun newInstance(recommendTypeId: Long, termCode: String): StudentQualityBookListFragment {
            val studentQualityBookListFragment = StudentQualityBookListFragment()
            val bundle = Bundle()
            bundle.putLong(Constant.RECOMMENDTYPEID, recommendTypeId)
            bundle.putString(Constant.TERMCODE, termCode)
            studentQualityBookListFragment.arguments = bundle
            return studentQualityBookListFragment
        }
    }

}
