/*
 * Shows a list of reading texts in a TRecyclerView whose presenter is supplied by Dagger.
 * setupFragmentComponent injects the presenter, initView inflates the layout, and initData sets up
 * the recycler before asking the presenter for the list. Pull to refresh sends the same request
 * again. The presenter reaches the recycler through tRecyclerView.
 */
package com.calvevan.reading.readaloud.mvp.fragment

import android.os.Bundle
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.jess.arms.base.BaseFragment
import com.jess.arms.di.component.AppComponent
import com.jess.arms.utils.ArmsUtils
import com.luck.picture.lib.tools.ScreenUtils
import com.project.common.view.TRecyclerView
import com.calvevan.common.res.view.PublicEmptyView
import com.calvevan.reading.readaloud.R
import com.calvevan.reading.readaloud.mvp.adapter.ReadingTextListAdapter
import com.calvevan.reading.readaloud.mvp.contract.ReadingTextListContract
import com.calvevan.reading.readaloud.mvp.di.component.DaggerReadingTextListComponent
import com.calvevan.reading.readaloud.mvp.di.module.ReadingTextListModule
import com.calvevan.reading.readaloud.mvp.presenter.ReadingTextListPresenter
import kotlinx.android.synthetic.main.readaloud_fragment_reading_text.*

class ReadingTextListFragment : BaseFragment<ReadingTextListPresenter>(), ReadingTextListContract.View {

    // Id sent with every list request, both on first load and on refresh.
    private var parentId: Long = 0

    companion object {
        /**
         * Creates the fragment with an empty arguments Bundle; no values are put into it.
         */
        fun newInstances(): ReadingTextListFragment {
            val args = Bundle()
            val fragment = ReadingTextListFragment()
            fragment.arguments = args
            return fragment
        }
    }

    // Builds the component from the app component and a module wrapping this view, then injects
    // mPresenter. Later calls read mPresenter null-safely, so if injection has not happened the
    // request is skipped rather than crashing.
    override fun setupFragmentComponent(appComponent: AppComponent) {
        DaggerReadingTextListComponent.builder()
                .appComponent(appComponent)
                .readingTextListModule(ReadingTextListModule(this))
                .build()
                .inject(this)
    }

    // attachToRoot is false because the fragment system adds the returned view to the container
    // itself.
    override fun initView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.readaloud_fragment_reading_text, container, false)
    }



    // The views are configured before the request so that the presenter's results find the adapter
    // and empty view already in place.
    override fun initData(savedInstanceState: Bundle?) {
        initViews()
        mPresenter?.getReadingTextList(parentId)
    }

    private fun initViews() {
        readaloud_reading_text_recycler.setLayoutManager(LinearLayoutManager(mContext))
        // Applies 15dp of padding on every side, converted to pixels for the screen density. With
        // clipToPadding false, items scroll through the padded area instead of being cut off at
        // it.
        readaloud_reading_text_recycler.rvRecycler.setPadding(ScreenUtils.dip2px(mContext, 15f),
                ScreenUtils.dip2px(mContext, 15f),
                ScreenUtils.dip2px(mContext, 15f),
                ScreenUtils.dip2px(mContext, 15f))
        readaloud_reading_text_recycler.rvRecycler.clipToPadding = false

        readaloud_reading_text_recycler.setAdapter(ReadingTextListAdapter::class.java)
        readaloud_reading_text_recycler.setMiddleView(PublicEmptyView(mContext))
        // Refreshing reruns the initial request with the same parentId.
        readaloud_reading_text_recycler.setOnRefreshListener {
            mPresenter?.getReadingTextList(parentId)
        }

    }


    // Exposes the recycler through the contract so the presenter can fill it without knowing about
    // this fragment.
    override val tRecyclerView: TRecyclerView<*>
        get() = readaloud_reading_text_recycler

    override fun showMessage(message: String) {
        ArmsUtils.snackbarText(message)
    }

    // Starts activities through ArmsUtils rather than through the fragment's own context.
    override fun launchActivity(intent: Intent) {
        ArmsUtils.startActivity(intent)
    }

    override fun setData(data: Any?) {
    }

    override fun hideLoading() {

    }

    override fun showLoading() {

    }

    override fun killMyself() {

    }
}
