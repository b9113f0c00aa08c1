/*
 * Lists books for one parent category, optionally narrowed by a term code, in a paged,
 * pull-to-refresh list. Callers pass a title, category and term code as Intent extras through one
 * of two startActivity overloads. setupView copies these into fields before the first fetch, and
 * getBookList reads those fields on every refresh and load-more.
 */
package com.calvevan.reading.student.activity

import android.content.Context
import android.content.Intent

import com.baoyz.widget.PullRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.project.common.base.BasicActivity
import com.project.common.base.entity.ListEntity
import com.project.common.network.http.HttpManager
import com.project.common.network.listener.HttpOnNextListener
import com.calvevan.reading.student.R
import com.calvevan.reading.student.adapter.BookListAdapter
import com.calvevan.reading.student.entity.BookEntity
import com.calvevan.reading.student.utils.ApiUtil
import com.calvevan.reading.student.utils.Constant
import com.calvevan.reading.student.view.EmptyView

import kotlinx.android.synthetic.main.student_activity_more_book.*

import java.util.LinkedHashMap

class StudentMoreBookActivity : BasicActivity(), PullRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Set from the Intent in setupView and reused by every getBookList call; it falls back to 0
     * when the extra is missing.
     */
    var categoryParentId = 0
    var termCode = ""

    companion object {
        /**
         * Puts an empty term code, so setupView always finds a TERMCODE extra whichever overload
         * was used.
         */
        fun startActivity(context: Context, title:String, categoryParentId:Int) {
            val intent = Intent(context, StudentMoreBookActivity::class.java)
            intent.putExtra(Constant.TITLE, title)
            intent.putExtra(Constant.CATEGORYPARENTID, categoryParentId)
            intent.putExtra(Constant.TERMCODE, "")
            context.startActivity(intent)
        }

        fun startActivity(context: Context, title:String, categoryParentId:Int, termCode:String) {
            val intent = Intent(context, StudentMoreBookActivity::class.java)
            intent.putExtra(Constant.TITLE, title)
            intent.putExtra(Constant.CATEGORYPARENTID, categoryParentId)
            intent.putExtra(Constant.TERMCODE, termCode)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.student_activity_more_book
    }

    override fun setupView() {

        setTitle(intent.getStringExtra(Constant.TITLE))
        // Both fields must be set before getBookList(0) below, because the request reads these
        // fields and not the Intent.
        termCode = intent.getStringExtra(Constant.TERMCODE)
        categoryParentId = intent.getIntExtra(Constant.CATEGORYPARENTID, 0)

        recyclerView.setAdapter(BookListAdapter::class.java)
        recyclerView.setMiddleView(EmptyView(this))
        recyclerView.setOnRefreshListener(this)
        recyclerView.setOnLoadMoreListener(this)

        getBookList(0)
    }

    private fun getBookList(loadType:Int) {

        val param = LinkedHashMap<String, Any?>()
        // These filters are the same for every page: type 1, only epub and txt formats, and the
        // shared terminal type id. Only categoryParentId and termCode change between launches.
        param["type"] = 1
        param["categoryParentId"] = categoryParentId
        param["termCode"] = termCode
        param["formatTypeList"] = "epub,txt"
        param["terminalTypeId"] = com.talnodex.res.Constant.TERMINAL_TYPE_ID
        // Runs before getBookList so that whatever the list view adds for this load type goes into
        // the same map.
        recyclerView.putPageNumber(loadType, param)
        val studentObj = ApiUtil.getApiService(activity)
                .getBookList(param)
        HttpManager.getInstance().doHttpRequest(activity, studentObj, object : HttpOnNextListener<ListEntity<BookEntity>>() {
            override fun onNext(entity: ListEntity<BookEntity>) {
                // The response is declared non-null here, so page and list are passed straight
                // through along with the matching load type.
                recyclerView.onResponse(entity.page, entity.list, loadType)
            }

        })
    }

    /**
     * Pull-to-refresh uses load type 1 and load-more uses 2, while the first load in setupView
     * uses 0.
     */
    override fun onRefresh() {
        getBookList(1)
    }

    override fun onLoadMoreRequested() {
        getBookList(2)
    }
}
