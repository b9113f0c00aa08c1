/*
 * Shows a paged list of books for one category, taken from the intent, with pull-to-refresh and
 * load-more. setupView reads the category id and name, wires refresh to loadType 1 and load-more
 * to loadType 2, and then runs the first load with loadType 0. initBookListData builds the query
 * map from its parameters and passes the map and loadType to trv_list.putPageNumber. It then sends
 * the request and returns the response's page and list to trv_list.onResponse with the same
 * loadType.
 */
package com.calvevan.reading.teacher.activity

import com.baoyz.widget.PullRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.project.common.base.BasicActivity
import com.project.common.base.entity.ListEntity
import com.project.common.network.http.HttpManager
import com.project.common.network.listener.HttpOnNextListener
import com.calvevan.reading.teacher.R
import com.calvevan.reading.teacher.adapter.GoodBookAdapter
import com.calvevan.reading.teacher.entity.ItemBookListEntity
import com.calvevan.reading.teacher.util.ApiUtil
import com.calvevan.reading.teacher.view.EmptyView
import com.talnodex.res.Constant

import kotlinx.android.synthetic.main.teacher_activity_common_filter_book_list.*

class TeacherCommonFilterBookListActivity : BasicActivity() {
    override fun getLayoutId(): Int {
        return R.layout.teacher_activity_common_filter_book_list
    }

    //绘本查询参数
    var currentBookCagegoryId = 0L
    override fun setupView() {
        // A missing "bookCategoryId" extra gives 0, and 0 is then sent as the category filter.
        currentBookCagegoryId = intent.getLongExtra("bookCategoryId", 0)
        tv_teacher_title.text = intent.getStringExtra("bookCategoryName")
        trv_list.setAdapter(GoodBookAdapter::class.java)
        trv_list.setOnRefreshListener(object : PullRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                initBookListData(loadType = 1)
            }
        })

        trv_list.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                initBookListData(loadType = 2)
            }
        })
        trv_list.setMiddleView(EmptyView(this))

        initBookListData()
    }

    // The calls in this class set only loadType. Every request therefore uses type 2, the category
    // from the intent, an empty termCode and content, and diffTypeId 0.
    private fun initBookListData(
            type: Int = 2,//2:全部，1：习题
            bookCategoryId: Long = currentBookCagegoryId,
            termCode: String = "",
            content: String = "",
            diffTypeId: Long = 0L,//难度
            loadType: Int = 0) {
        val map = mutableMapOf<String, Any?>()
        map["type"] = type
        map["termCode"] = termCode
        map["bookCategoryId"] = bookCategoryId
        map["diffTypeId"] = diffTypeId
        map["content"] = content
        // Every request also carries the fixed terminal type id from the shared Constant.
        map["terminalTypeId"] = Constant.TERMINAL_TYPE_ID
        trv_list.putPageNumber(loadType, map)
        val call = ApiUtil.getApiService(activity).bookList(map)
        HttpManager.getInstance().doHttpRequest(this
                .activity, call, object : HttpOnNextListener<ListEntity<ItemBookListEntity>>() {
            override fun onNext(entity: ListEntity<ItemBookListEntity>?) {
                // The !! throws if the listener is given a null entity, and nothing is shown in
                // that case.
                trv_list.onResponse(entity!!.page, entity.list, loadType)
            }
        })
    }
}
