/*
 * Lists users for one reading, loading them through the injected presenter's scoreList. Tag 2
 * shows them with the score adapter, and every other tag uses the unfinished-user adapter.
 * initData first reads tag and readingId from the arguments, then initViews picks the adapter and
 * empty view from tag, and only then is the first request sent. Pull-to-refresh repeats the same
 * request, and tag and readingId are not changed after initData.
 */
package com.calvevan.lib.reading.mvp.fragment

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.baoyz.widget.PullRefreshLayout
import com.jess.arms.base.BaseFragment
import com.jess.arms.di.component.AppComponent
import com.jess.arms.utils.ArmsUtils
import com.project.common.view.RecyclerViewDivider
import com.project.common.view.TRecyclerView
import com.calvevan.common.res.utils.SizeUtil
import com.calvevan.common.res.view.PublicEmptyView
import com.calvevan.lib.reading.R
import com.calvevan.lib.reading.adapter.ReadingUnfinishedUserAdapter
import com.calvevan.lib.reading.adapter.ReadingUserScoreAdapter
import com.calvevan.lib.reading.di.component.DaggerReadingUserScoreListComponent
import com.calvevan.lib.reading.di.module.ReadingUserScoreListModule
import com.calvevan.lib.reading.mvp.contract.ReadingUserScoreListContract
import com.calvevan.lib.reading.mvp.presenter.ReadingUserScoreListPresenter
import kotlinx.android.synthetic.main.reading_fragment_reading_user_score_list.*

class ReadingUserScoreListFragment : BaseFragment<ReadingUserScoreListPresenter>(), ReadingUserScoreListContract.View {

    // These defaults, tag 1 and readingId -1, are used when the arguments lack "tag" and are then
    // passed to scoreList unchanged.
    private var tag = 1
    private var readingId: Long = -1

    override fun setupFragmentComponent(appComponent: AppComponent) {
        DaggerReadingUserScoreListComponent.builder()
                .appComponent(appComponent)
                .readingUserScoreListModule(ReadingUserScoreListModule(this))
                .build()
                .inject(this)
    }

    override fun initView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.reading_fragment_reading_user_score_list, container, false)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // readingId is only read when "tag" is present, and newInstances always sets both keys.
        if (arguments != null && arguments!!.containsKey("tag")) {
            tag = arguments!!.getInt("tag")
            readingId = arguments!!.getLong("readingId")
        }
        // This must come after reading the arguments, since initViews branches on tag.
        initViews()
        mPresenter?.scoreList(readingId, tag)
    }

    private fun initViews() {
        // Tag 2 uses the score adapter in display type 2. Every other tag, including the default
        // 1, uses the unfinished-user adapter.
        if (tag == 2) {
            reading_recycler_user_score
                    .setAdapter(ReadingUserScoreAdapter::class.java)
            (reading_recycler_user_score.quickAdapter as ReadingUserScoreAdapter).displayType = 2
        } else {
            reading_recycler_user_score
                    .setAdapter(ReadingUnfinishedUserAdapter::class.java)
        }
        // The divider is 0.5dp thick in #EDEDED and is given a 15dp horizontal margin on the next
        // line.
        val divider = RecyclerViewDivider(mContext, 0, SizeUtil.dp2px(0.5f), Color.parseColor("#EDEDED"))
        divider.setMarginHorizontal(SizeUtil.dp2px(15f))
        reading_recycler_user_score.rvRecycler.addItemDecoration(divider)
        // Only tags 1 and 2 get an empty view, each with its own message. Any other tag leaves it
        // unset.
        if (tag == 1 || tag == 2) {
            reading_recycler_user_score
                    .setMiddleView(PublicEmptyView(mContext, R.drawable.reading_icon_empty3,
                            if (tag == 2) "暂无学生作品" else "已全部提交", 30f))
        }
        // Only refresh is wired, with no load-more, so every request repeats the same readingId
        // and tag and sends no paging parameters.
        reading_recycler_user_score
                .setOnRefreshListener(object : PullRefreshLayout.OnRefreshListener {
                    override fun onRefresh() {
                        mPresenter?.scoreList(readingId, tag)
                    }
                })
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

    override fun killMyself() {

    }

    override fun setData(data: Any?) {

    }

    // Exposes the list through the contract's View interface.
    override fun tRecycler(): TRecyclerView<*>? {
        return reading_recycler_user_score
    }

    companion object {
        /**
         * Stores both values in the bundle that initData reads back.
         */
        fun newInstances(readingId: Long, tag: Int): ReadingUserScoreListFragment {
            val fragment = ReadingUserScoreListFragment()
            val bundle = Bundle()
            bundle.putInt("tag", tag)
            bundle.putLong("readingId", readingId)
            fragment.arguments = bundle
            return fragment
        }
    }
}
