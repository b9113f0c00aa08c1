/*
 * Shows a paged list of recommended books for one category id read from the fragment arguments.
 * initData sets a book adapter, an empty view and a load-more listener on the list view, then
 * requests the first page. Each request builds fixed query parameters plus the page number, calls
 * newBookList through HttpManager and routes the result into the list view by loadType, where 0 is
 * the first load and 2 is load-more. newInstance sets up the arguments that initData reads.
 */
package com.calvevan.reading.teacher.fragment

import android.os.Bundle

import com.chad.library.adapter.base.BaseQuickAdapter
import com.project.common.base.BasicFragment
import com.project.common.base.entity.ListEntity
import com.project.common.network.http.HttpManager
import com.project.common.network.listener.HttpOnNextListener
import com.project.common.view.ChildRecyclerView
import com.calvevan.common.res.view.PublicEmptyView
import com.calvevan.lib.reading.adapter.ReadingBookAdapter
import com.calvevan.lib.reading.mvp.model.entity.ReadingBookEntity
import com.calvevan.reading.teacher.R
import com.calvevan.reading.teacher.util.ApiUtil
import com.talnodex.res.Constant
import kotlinx.android.synthetic.main.teacher_fragment_recommend_book_list.*

import java.util.LinkedHashMap

/**
 * 描述：教师端推荐列表
 */
class TeacherRecommendBookListFragment : BasicFragment() {

    /**
     * Sent as bookCategoryId on every request; it stays 0 until initData reads it from the
     * arguments.
     */
    private var recommendParentId: Long = 0
    private var termCode: String? = ""


    override fun getLayoutId(): Int = R.layout.teacher_fragment_recommend_book_list

    override fun initData(savedInstanceState: Bundle?) {
        // Arguments must already be set, as newInstance does; with no arguments the !! throws.
        recommendParentId = arguments!!.getLong("recommendParentId")
        termCode = arguments!!.getString("termCode")
        // The list view is given the adapter class, and the created instance is then read back
        // through quickAdapter to set roleId.
        recyclerView.setAdapter(ReadingBookAdapter::class.java)
        (recyclerView.quickAdapter as ReadingBookAdapter).roleId = 2
        recyclerView.setMiddleView(PublicEmptyView(activity, com.calvevan.lib.reading.R.drawable.reading_icon_empty_logo_search, "未找到相关书籍"))

        // Load-more requests use loadType 2, which both response handlers treat differently from
        // the initial 0.
        recyclerView.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                getBookList(2)
            }
        })
        // The first page uses loadType 0, so an empty or failed result clears the list instead of
        // ending load-more.
        getBookList(0)
    }

    /**
     * loadType 2 means load-more; both handlers treat any other value as a first load.
     */
    private fun getBookList(loadType: Int) {
        // LinkedHashMap keeps the query parameters in the order they are added.
        val params = LinkedHashMap<String, Any>()
        params["type"] = 2
        params["bookCategoryId"] = recommendParentId
        params["formatTypeList"] = "epub,txt"
        params["ebookFlag"] = 2
        params["problemNumber"] = 0
        params["terminalTypeId"] = Constant.TERMINAL_TYPE_ID

        // Lets the list view add its paging value for this loadType to params before the request
        // is built from them.
        recyclerView.putPageNumber(loadType, params)

        val observable = ApiUtil.getApiService(activity).newBookList(params)
        HttpManager.getInstance().doHttpRequest(activity, observable, object : HttpOnNextListener<ListEntity<ReadingBookEntity>>() {
            override fun onNext(entity: ListEntity<ReadingBookEntity>?) {
                // The refresh indicator is stopped first in every success case, whatever the
                // result holds.
                recyclerView.setRefreshing(false)
                // A null response or an empty list hands null to setData on the first load and
                // ends load-more on a later page.
                if (null == entity || entity.list.isNullOrEmpty()) {
                    if (loadType == 2) {
                        recyclerView.quickAdapter?.loadMoreEnd()
                    } else {
                        recyclerView.setData(null)
                    }
                } else {
                    if (entity.list.isNotEmpty()) {
                        // Passes the page info and items to the list view, which uses loadType to
                        // decide how to apply them.
                        recyclerView.onResponse(entity.page, entity.list, loadType)
                    } else {
                        recyclerView.setData(null)
                    }
                }
            }

            // On an error the shown list is replaced with null, except during load-more, which only fails.
            override fun onError(e: Throwable?) {
                // Base error handling runs first, then the list is updated, and refreshing is
                // stopped last.
                super.onError(e)
                if (loadType == 2) {
                    recyclerView.quickAdapter?.loadMoreFail()
                } else {
                    recyclerView.setData(null)
                }
                recyclerView.setRefreshing(false)
            }
        })
    }

    fun getRecyclerView(): ChildRecyclerView? {
        // The safe call yields null when the synthetic lookup finds no view, for example before
        // the fragment's view exists.
        return recyclerView?.rvRecycler
    }


    companion object {
        /**
         * Stores both values in the arguments Bundle, which initData reads back by the same keys.
         */
        fun newInstance(recommendParentId: Long, termCode: String): TeacherRecommendBookListFragment {
            val fragment = TeacherRecommendBookListFragment()
            val args = Bundle()
            args.putLong("recommendParentId", recommendParentId)
            args.putString("termCode", termCode)
            fragment.arguments = args
            return fragment
        }
    }

}
