/*
 * Lets a student search books by keyword, showing saved search history as tappable tags until a
 * search runs. A search can start from the keyboard search action, a history tag, pull-to-refresh
 * or load-more, and each path calls getBookList with a load type. getBookList records the term in
 * history, swaps the history panel for the result list and sends a paged request whose reply fills
 * or extends the list. The shared field content holds the current term and must be set before
 * getBookList runs. searchHistoryList is the same list object the tag adapter was built with, so
 * it is changed in place and then the adapter is notified.
 */
package com.calvevan.reading.student.activity

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.project.common.base.BasicActivity
import com.project.common.base.entity.ListEntity
import com.project.common.network.http.HttpManager
import com.project.common.network.listener.HttpOnNextListener
import com.project.common.utils.SpUtil
import com.project.common.utils.ToastUtil
import com.calvevan.common.res.utils.InputTool
import com.calvevan.common.res.view.PublicEmptyView
import com.calvevan.lib.reading.adapter.ReadingBookAdapter
import com.calvevan.lib.reading.mvp.model.entity.ReadingBookEntity
import com.calvevan.reading.student.R
import com.calvevan.reading.student.utils.ApiUtil
import com.calvevan.reading.student.utils.Constant
import com.calvevan.reading.student.utils.SearchHistoryCacheUtils
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

import kotlinx.android.synthetic.main.student_activity_search_book.*

class StudentSearchBookActivity : BasicActivity(), BaseQuickAdapter.RequestLoadMoreListener {

    companion object {
        /**
         * The flag is stored as an extra and read back in setupView, where it defaults to 0 if
         * missing.
         */
        fun startActivity(context: Context, ebookFlag: Int) {
            val intent = Intent(context, StudentSearchBookActivity::class.java)
            intent.putExtra(Constant.EBOOKFLAG, ebookFlag)
            context.startActivity(intent)
        }
    }

    // The tag adapter keeps this same instance, so replacing the reference instead of mutating it
    // would leave the tags showing stale data.
    lateinit var searchHistoryList: ArrayList<String>
    lateinit var myTagAdatper: TagAdapter<String>
    // The term used by every request, including refresh and load-more; it changes only on a tag
    // click or the keyboard search action.
    var content: String = ""

    private var ebookFlag = 0

    override fun getLayoutId(): Int {
        return R.layout.student_activity_search_book
    }

    override fun setupView() {
        bindViewClickListener(tv_cancel, iv_clear, iv_delete)
        ebookFlag = intent.getIntExtra(Constant.EBOOKFLAG, 0)
        searchHistoryList = SearchHistoryCacheUtils.getSearchHistoryList(activity)
        myTagAdatper = MyTagAdapter(searchHistoryList)
        flowLayout.adapter = myTagAdatper
        flowLayout.setOnTagClickListener(object : TagFlowLayout.OnTagClickListener{
            override fun onTagClick(view: View?, position: Int, parent: FlowLayout?): Boolean {
                // Copies the tapped tag into both content and the text field so later refreshes
                // reuse it.
                content = searchHistoryList[position]
                et_search.setText(content)
                getBookList(0)
                return true
            }
        })
        recyclerView.setAdapter(ReadingBookAdapter::class.java)
        (recyclerView.quickAdapter as ReadingBookAdapter).roleId = SpUtil.getRoleId()
        recyclerView.setMiddleView(PublicEmptyView(activity,
                com.calvevan.lib.reading.R.drawable.reading_icon_empty_logo_search, "未找到相关书籍"))
        // Refresh sends load type 1, a new search sends 0 and load-more sends 2.
        recyclerView.setOnRefreshListener { getBookList(1) }
        recyclerView.setOnLoadMoreListener(this)
        // Only the search action is consumed; returning false for other actions leaves their
        // default handling in place.
        et_search.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                content = et_search.text.toString()
                getBookList(0)
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }
        et_search.requestFocus()
    }

    private fun getBookList(loadType: Int) {
        // An empty term stops here with a toast, before history or the visible panels are touched.
        if (TextUtils.isEmpty(content)) {
            ToastUtil.show(activity, "请输入搜索内容")
            return
        }
        layout_history.visibility = View.GONE
        recyclerView.visibility = View.VISIBLE
        InputTool.hideKeyboard(activity)
        // The term is saved first and the whole stored list is reloaded afterwards, so the tags
        // show whatever order and deduplication the cache applies.
        SearchHistoryCacheUtils.addSearchHistory(activity, content)
        searchHistoryList.clear()
        searchHistoryList.addAll(SearchHistoryCacheUtils.getSearchHistoryList(activity))
        myTagAdatper.notifyDataChanged()
        // LinkedHashMap keeps the parameters in insertion order.
        val params: MutableMap<String, Any> = LinkedHashMap()
        params["type"] = 1
        params["content"] = content
        params["terminalTypeId"] = com.talnodex.res.Constant.TERMINAL_TYPE_ID
        // The list view receives params and loadType here, before the request is built from
        // params.
        recyclerView.putPageNumber(loadType, params)
        val getObservable = ApiUtil.getApiService(activity).newBookList(params)

        HttpManager.getInstance().doHttpRequest(activity, getObservable, object : HttpOnNextListener<ListEntity<ReadingBookEntity>?>() {
            override fun onNext(entity: ListEntity<ReadingBookEntity>?) {
                recyclerView.isRefreshing = false
                // A null entity or an empty list both end up as null data, except on load-more,
                // where loaded items stay and the adapter marks the end of data.
                if (entity?.list.isNullOrEmpty()) {
                    // On load-more, the items already shown are kept.
                    if (loadType == 2) {
                        recyclerView.quickAdapter?.loadMoreEnd()
                    } else {
                        recyclerView.setData(null)
                    }
                } else {
                    if (!entity!!.list.isNullOrEmpty()) {
                        recyclerView.onResponse(entity.page, entity.list as List<Nothing>, loadType)
                    } else {
                        recyclerView.setData(null)
                    }
                }
            }

            override fun onError(e: Throwable?) {
                // Any failure clears the list and stops the refresh indicator.
                super.onError(e)
                recyclerView.setData(null)
                recyclerView.isRefreshing = false
            }
        })
    }

    override fun onLoadMoreRequested() {
        // Load-more reuses the current term with load type 2.
        getBookList(2)
    }

    override fun onBindViewClick(view: View) {
        if (view.id == R.id.tv_cancel) {
            finish()
        } else if (view.id == R.id.iv_clear) {
            // Clearing the field does not reset content, so a later refresh still searches the
            // previous term.
            et_search.setText("")
            layout_history.visibility = View.VISIBLE
            recyclerView.visibility = View.GONE
        } else if (view.id == R.id.iv_delete) {
            // The in-memory list and the stored history are both cleared, so the tags stay empty
            // after the screen is reopened.
            searchHistoryList.clear()
            SearchHistoryCacheUtils.clearSearchHistoryList(activity)
            myTagAdatper.notifyDataChanged()
        }
    }

    // Inner so it can use the activity's layoutInflater and flowLayout; each tag is inflated from
    // the history item layout with its text set to the entry.
    inner class MyTagAdapter(datas: List<String>) : TagAdapter<String>(datas) {
        override fun getView(parent: FlowLayout, position: Int, entity: String): View {
            val view = layoutInflater.inflate(R.layout.student_layout_search_history_item,
                    flowLayout, false)
            var tv_name = view.findViewById<TextView>(R.id.tv_name)
            tv_name.text = entity
            return view
        }

    }

}
