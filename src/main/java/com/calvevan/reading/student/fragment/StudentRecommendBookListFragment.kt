/*
 * Shows a paged list of reading books for one category id and term code, both passed in through
 * newInstance arguments. initData installs a ReadingBookAdapter with roleId 2 and an empty view
 * with an icon and message. It registers only a load-more listener, then requests the first page.
 * getBookList picks the category field from the id's size, limits formats to epub and txt, and
 * handles empty and failed responses itself. On those, load-more is ended or marked failed, and
 * any other load type clears the list with setData(null). getRecyclerView returns the inner
 * ChildRecyclerView, or null when the synthetic view is null.
 */
package com.calvevan.reading.student.fragment

import android.os.Bundle
import com.chad.library.adapter.base.BaseQuickAdapter
import com.project.common.base.BasicFragment
import com.project.common.base.entity.ListEntity
import com.project.common.base.entity.ResultEntity
import com.project.common.network.http.HttpManager
import com.project.common.network.listener.HttpOnNextListener
import com.project.common.view.ChildRecyclerView
import com.calvevan.common.res.view.PublicEmptyView
import com.calvevan.lib.reading.adapter.ReadingBookAdapter
import com.calvevan.lib.reading.mvp.model.entity.ReadingBookEntity
import com.calvevan.reading.student.R
import com.calvevan.reading.student.utils.ApiUtil
import com.calvevan.reading.student.utils.Constant
import io.reactivex.Observable
import kotlinx.android.synthetic.main.student_fragment_recommend_book_list.*

class StudentRecommendBookListFragment : BasicFragment() {

    // The same id is sent as a parent category or as a single category, depending on its value in
    // getBookList.
    private var recommendParentId: Long = 0
    private var termCode: String = ""
    override fun getLayoutId(): Int {
        return R.layout.student_fragment_recommend_book_list
    }

    override fun initData(savedInstanceState: Bundle?) {
        recommendParentId = arguments!!.getLong(Constant.RECOMMENDTYPEID)
        termCode = arguments!!.getString(Constant.TERMCODE)
        recyclerView.setAdapter(ReadingBookAdapter::class.java)
        (recyclerView.quickAdapter as ReadingBookAdapter).roleId = 2
        recyclerView.setMiddleView(PublicEmptyView(activity, com.calvevan.lib.reading.R.drawable.reading_icon_empty_logo_search, "未找到相关书籍"))
        // No refresh listener is set, so this list only ever requests with load types 0 and 2.
        recyclerView.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                getBookList(2)
            }
        })
        getBookList(0)
    }


    private fun getBookList(loadType: Int) {
        // Values are typed Any? here, unlike the non-null map used for the quality book list.
        val map = mutableMapOf<String, Any?>()
        map["type"] = 1
        map["termCode"] = termCode
        // ids above 17 are treated as parent categories
        if (recommendParentId > 17)
            // For example, an id of 18 is sent as categoryParentId=18, while an id of 17 is sent
            // as bookCategoryId=17.
            map["categoryParentId"] = recommendParentId
        else
            map["bookCategoryId"] = recommendParentId
        // Both formats go as one comma-joined string rather than a list.
        map["formatTypeList"] = "epub,txt"
        map["terminalTypeId"] = com.talnodex.res.Constant.TERMINAL_TYPE_ID
        recyclerView.putPageNumber(loadType, map)
        val observable: Observable<ResultEntity<ListEntity<ReadingBookEntity>>> = ApiUtil.getApiService(activity).newBookList(map)
        HttpManager.getInstance()
                .doHttpRequest(activity, observable, object : HttpOnNextListener<ListEntity<ReadingBookEntity>>() {
                    override fun onNext(entity: ListEntity<ReadingBookEntity>?) {
                        // The refresh indicator is cleared first, so it stops on every successful
                        // response, empty or not.
                        recyclerView.setRefreshing(false)
                        // A null or empty result ends load-more when loading more, otherwise goes
                        // to setData(null) instead of onResponse with loadType.
                        if (entity == null || entity.list == null || entity.list.isEmpty()) {
                            if (loadType == 2) {
                                recyclerView.quickAdapter?.loadMoreEnd()
                            } else {
                                recyclerView.setData(null)
                            }
                        } else {
                            // Only a non-empty list reaches onResponse, together with the page
                            // data and the original loadType.
                            recyclerView.onResponse(entity.page, entity.list, loadType)
                        }
                    }

                    // On failure load-more is marked failed when loading more, otherwise the list
                    // gets setData(null); refreshing is stopped.
                    override fun onError(e: Throwable?) {
                        // The base listener's error handling runs before the list state is
                        // updated.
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
        // The safe call returns null when the synthetic view is not available.
        return recyclerView?.rvRecycler
    }

    companion object {
        /**
         * The recommendParentId is stored under Constant.RECOMMENDTYPEID, the same key initData
         * reads it back from.
         */
        fun newInstance(recommendParentId: Long, termCode: String): StudentRecommendBookListFragment {
            val studentRecommendBookListFragment = StudentRecommendBookListFragment()
            val bundle = Bundle()
            bundle.putLong(Constant.RECOMMENDTYPEID, recommendParentId)
            bundle.putString(Constant.TERMCODE, termCode)
            studentRecommendBookListFragment.arguments = bundle
            return studentRecommendBookListFragment
        }
    }
}
