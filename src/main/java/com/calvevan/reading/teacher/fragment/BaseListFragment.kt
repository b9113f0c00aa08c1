/*
 * Abstract list fragment that inflates a fixed layout and, in initData, wires its list view with
 * an adapter class, initial data and itself as both refresh and load-more listener. Subclasses
 * supply the adapter class and the data, and handle both paging callbacks.
 */
package com.calvevan.reading.teacher.fragment

import android.os.Bundle

import com.baoyz.widget.PullRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.project.common.base.BasicFragment
import com.calvevan.reading.teacher.R
import kotlinx.android.synthetic.main.teacher_fragment_base_list.*

abstract class BaseListFragment : BasicFragment(), PullRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    override fun getLayoutId(): Int = R.layout.teacher_fragment_base_list

    override fun initData(savedInstanceState: Bundle?) {
        trv_list.setAdapter(getAdapter())
        trv_list.setData(getListData())
        // The fragment itself is registered for both callbacks, so the subclass implementations of
        // onRefresh and onLoadMoreRequested receive them.
        trv_list.setOnRefreshListener(this as PullRefreshLayout.OnRefreshListener?)
        trv_list.setOnLoadMoreListener(this as BaseQuickAdapter.RequestLoadMoreListener?)
    }

    abstract override fun onRefresh()

    abstract override fun onLoadMoreRequested()

    abstract fun getListData(): List<Any>?

    abstract fun getAdapter(): Class<Any>?

}
