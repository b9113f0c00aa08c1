/*
 * Shows a pull-to-refresh, load-more list of books for one recommendation type and an optional
 * term code, fetched through the injected presenter's bookList. initData turns the fragment
 * arguments into one filter map. The first load and every refresh and load-more callback share
 * that map. Each call passes its own request type (0, 1 or 2) and fresh paging parameters built by
 * getPageParamsMap, where the recycler view fills in the page number.
 */
package com.calvevan.lib.reading.mvp.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.baoyz.widget.PullRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jess.arms.base.BaseFragment
import com.jess.arms.di.component.AppComponent
import com.jess.arms.utils.ArmsUtils
import com.project.common.utils.SpUtil
import com.project.common.utils.StringUtil
import com.project.common.view.TRecyclerView
import com.calvevan.common.res.view.PublicEmptyView
import com.calvevan.lib.reading.R
import com.calvevan.lib.reading.adapter.ReadingBookAdapter
import com.calvevan.lib.reading.di.component.DaggerReadingBookComponent
import com.calvevan.lib.reading.di.module.ReadingBookModule
import com.calvevan.lib.reading.mvp.contract.ReadingBookContract
import com.calvevan.lib.reading.mvp.presenter.ReadingBookPresenter
import kotlinx.android.synthetic.main.reading_fragment_reading_book.*

class ReadingBookFragment : BaseFragment<ReadingBookPresenter>(), ReadingBookContract.View {

    // Builds the Dagger component from the app-wide component and a module wrapping this view,
    // then injects this fragment's fields.
    override fun setupFragmentComponent(appComponent: AppComponent) {
        DaggerReadingBookComponent.builder()
                .appComponent(appComponent)
                .readingBookModule(ReadingBookModule(this))
                .build()
                .inject(this)
    }

    override fun initView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.reading_fragment_reading_book, container, false)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The refresh and load-more listeners below capture this map, so they resend the same
        // recommendTypeId and termCode as the first request. It is never modified after this
        // block.
        val paramsMap = HashMap<String, Any>()
        if (arguments != null) {
            // Bundle.getInt returns 0 when the key is missing, so 0 is sent in that case.
            paramsMap["recommendTypeId"] = arguments!!.getInt("recommendTypeId")
            // termCode is only added when non-empty. newInstances always stores it, defaulting to
            // "", so newInstances(3) sends only recommendTypeId=3.
            if (!StringUtil.isEmpty(arguments!!.getString("termCode"))) {
                paramsMap["termCode"] = arguments!!.getString("termCode")!!
            }
        }
        // The recycler creates the adapter from its class. The cast relies on quickAdapter being
        // that ReadingBookAdapter, and roleId is read once here from stored preferences.
        reading_book_recycler
                .setAdapter(ReadingBookAdapter::class.java)
        (reading_book_recycler.quickAdapter as ReadingBookAdapter).roleId = SpUtil.getRoleId()

        reading_book_recycler
                .setMiddleView(PublicEmptyView(mySelf(), R.drawable.reading_icon_empty_logo_search,
                        "未找到相关书籍"))
        reading_book_recycler
                .setOnRefreshListener(object : PullRefreshLayout.OnRefreshListener {
                    override fun onRefresh() {
                        // Type 1 marks a refresh, and the same type goes to getPageParamsMap so
                        // the recycler writes the matching page number.
                        mPresenter?.bookList(1, paramsMap, getPageParamsMap(1))
                    }
                })
        reading_book_recycler
                .setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener{
                    override fun onLoadMoreRequested() {
                        // Type 2 marks a request for the next page.
                        mPresenter?.bookList(2, paramsMap, getPageParamsMap(2))
                    }
                })
        // The first load uses type 0, which is also getPageParamsMap's default.
        mPresenter?.bookList(0, paramsMap, getPageParamsMap())
    }

    // Builds a new map for every request with a fixed page size of 15. It needs
    // reading_book_recycler to exist because the recycler adds the page number for the given type.
    private fun getPageParamsMap(type: Int = 0): HashMap<String, Any> {
        val paramsMap = HashMap<String, Any>()
        paramsMap["pageSize"] = 15
        reading_book_recycler.putPageNumber(type, paramsMap)
        return paramsMap
    }

    override fun showMessage(message: String) {
        ArmsUtils.snackbarText(message)
    }

    override fun launchActivity(intent: Intent) {
        ArmsUtils.startActivity(intent)
    }

    override fun showLoading() {

    }

    override fun hideLoading() {

    }

    override fun mySelf(): Context {
        return mContext
    }

    override fun killMyself() {

    }

    override fun setData(data: Any?) {

    }

    // Exposes the list through the contract's View interface.
    override fun getTRecycler(): TRecyclerView<*>? {
        return reading_book_recycler
    }

    companion object {
        /**
         * Passing no termCode stores the default, which initData treats as no term filter.
         */
        fun newInstances(recommendTypeId: Int, termCode: String = ""): ReadingBookFragment {
            val fragment = ReadingBookFragment()
            val bundle = Bundle()
            bundle.putInt("recommendTypeId", recommendTypeId)
            bundle.putString("termCode", termCode)
            fragment.arguments = bundle
            return fragment
        }
    }
}
