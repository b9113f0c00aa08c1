/*
 * Shows book lists for one school stage, chosen by the from extra. Primary and ministry-edition
 * stages get a four-tab pager whose titles change the page on click and follow swipes. The other
 * stages hide the pager and indicator and put a single ReadingBookFragment into a plain container.
 * Each fragment gets a numeric code from the stage, and tabs after the first also get a
 * grade-range string. initData must read the stage before initViews, because both the title and
 * the layout branch depend on it.
 */
package com.calvevan.lib.reading.mvp.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.jess.arms.base.BaseActivity
import com.jess.arms.di.component.AppComponent
import com.jess.arms.utils.ArmsUtils
import com.project.common.view.TRecyclerView
import com.calvevan.common.res.adapter.ViewPagerAdapter
import com.calvevan.lib.reading.R
import com.calvevan.lib.reading.di.component.DaggerReadingBookComponent
import com.calvevan.lib.reading.di.module.ReadingBookModule
import com.calvevan.lib.reading.mvp.contract.ReadingBookContract
import com.calvevan.lib.reading.mvp.fragment.ReadingBookFragment
import com.calvevan.lib.reading.mvp.presenter.ReadingBookPresenter
import com.calvevan.lib.reading.view.indicator.ReadingCommonIndicatorView

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

class ReadingBookActivity : BaseActivity<ReadingBookPresenter>(), ReadingBookContract.View {

    companion object {

        /**
         * Stage codes passed as the from extra; only these four set a title.
         */
        const val PRIMARY_SCHOOL = 1
        const val JUNIOR_HIGH_SCHOOL = 2
        const val HIGH_SCHOOL = 3
        const val MINISTRY_EDITION = 4

        /**
         * Stores the stage code under the key from, which initData reads back.
         */
        fun open(context: Context, from: Int) {
            val bundle = Bundle()
            bundle.putInt("from", from)
            start(context, bundle)
        }

        private fun start(context: Context, bundle: Bundle) {
            val intent = Intent(context, ReadingBookActivity::class.java)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }

    /**
     * This default is kept only when the launch intent carries no extras at all.
     */
    private var from = PRIMARY_SCHOOL

    override fun setupActivityComponent(appComponent: AppComponent) {
        DaggerReadingBookComponent
                .builder()
                .appComponent(appComponent)
                .readingBookModule(ReadingBookModule(this))
                .build()
                .inject(this)
    }

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.reading_activity_reading_book
    }

    override fun initData(savedInstanceState: Bundle?) {
        val extras = intent.extras
        if (extras != null) {
            // getInt returns 0 if extras exist but lack from; with 0, no title is set and
            // initIndicator takes its else branch, loading a fragment with code 7.
            this.from = extras.getInt("from")
        }

        initViews()
    }


    private fun initViews() {
        // There is no else arm, so an unknown code leaves the layout's title text unchanged.
        when (from) {
            ReadingBookActivity.PRIMARY_SCHOOL ->
                findViewById<TextView>(R.id.reading_tv_title).text = "小学段"
            ReadingBookActivity.JUNIOR_HIGH_SCHOOL ->
                findViewById<TextView>(R.id.reading_tv_title).text = "初中段"
            ReadingBookActivity.HIGH_SCHOOL ->
                findViewById<TextView>(R.id.reading_tv_title).text = "高中段"
            ReadingBookActivity.MINISTRY_EDITION ->
                findViewById<TextView>(R.id.reading_tv_title).text = "部编版"
        }

        initIndicator()
    }

    /**
     * Returns null; this activity exposes no TRecyclerView of its own.
     */
    override fun getTRecycler(): TRecyclerView<*>? {
        return null
    }

    /**
     * 初始化指示器
     */
    private fun initIndicator() {
        // Both stages share the tab layout, and the container is hidden because the pager shows
        // the pages.
        if (from == PRIMARY_SCHOOL || from == MINISTRY_EDITION) {
            findViewById<FrameLayout>(R.id.reading_book_container).visibility = View.GONE

            // Tab index i selects fragments[i], so these four labels must line up with the four
            // fragments below.
            val mDataList = arrayListOf("全部", "1-2年级", "3-4年级", "5-6年级")
            // 初始化magicIndicator
            val commonNavigator = CommonNavigator(this)
            val totalCount = mDataList.size
            // Adjust mode spreads the four titles evenly across the width.
            commonNavigator.isAdjustMode = true
            commonNavigator.adapter = object : CommonNavigatorAdapter() {
                override fun getCount(): Int {
                    return totalCount
                }

                override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                    // Built with mySelf() rather than the adapter's context argument; the label is
                    // mDataList at the same index.
                    val simplePagerTitleView = ReadingCommonIndicatorView(mySelf())
                    simplePagerTitleView.setContentView(mDataList[index])
                    simplePagerTitleView.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View?) {
                            findViewById<ViewPager>(R.id.reading_book_viewpager).currentItem = index
                        }
                    })
                    return simplePagerTitleView
                }

                // Null means no indicator line is drawn under the titles.
                override fun getIndicator(context: Context): IPagerIndicator? {
                    return null
                }
            }
            findViewById<MagicIndicator>(R.id.reading_book_indicator).navigator = commonNavigator

            // The code is 5 for primary and 1 for ministry edition; the first tab omits the grade
            // string, and the next three pass 1-1, 1-2 and 1-3.
            val fragments = arrayListOf<Fragment>(
                    ReadingBookFragment.newInstances(if (from == PRIMARY_SCHOOL) 5 else 1),
                    ReadingBookFragment.newInstances(if (from == PRIMARY_SCHOOL) 5 else 1, "1-1"),
                    ReadingBookFragment.newInstances(if (from == PRIMARY_SCHOOL) 5 else 1, "1-2"),
                    ReadingBookFragment.newInstances(if (from == PRIMARY_SCHOOL) 5 else 1, "1-3"))

            // Retains two pages on each side; from the first page, only the last of the four falls
            // outside that window.
            findViewById<ViewPager>(R.id.reading_book_viewpager).offscreenPageLimit = 2
            findViewById<ViewPager>(R.id.reading_book_viewpager).adapter = ViewPagerAdapter(fragments, supportFragmentManager)
            // Makes the indicator follow the pager's scrolling and selection; clicks are handled
            // by the listeners above.
            ViewPagerHelper.bind(findViewById<MagicIndicator>(R.id.reading_book_indicator), findViewById<ViewPager>(R.id.reading_book_viewpager))
        } else {
            // Single-list stages hide the tab UI and show the container instead.
            findViewById<MagicIndicator>(R.id.reading_book_indicator).visibility = View.GONE
            findViewById<ViewPager>(R.id.reading_book_viewpager).visibility = View.GONE
            findViewById<FrameLayout>(R.id.reading_book_container).visibility = View.VISIBLE

            //启动fragment
            val beginTransaction = supportFragmentManager.beginTransaction()

            // The code is 6 for junior high and 7 for every other value, including high school and
            // an unset 0.
            val fragment = ReadingBookFragment.newInstances(if (from == JUNIOR_HIGH_SCHOOL) 6 else 7)

            // Replace removes any fragment already in the container; the tag is the stage code as
            // text, for example 3.
            beginTransaction.replace(R.id.reading_book_container, fragment, from.toString())
            beginTransaction.commit()
        }
    }

    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    override fun showMessage(message: String) {
        ArmsUtils.snackbarText(message)
    }

    override fun launchActivity(intent: Intent) {
        ArmsUtils.startActivity(intent)
    }

    override fun killMyself() {
        finish()
    }

    override fun mySelf(): Context {
        return this
    }
}
