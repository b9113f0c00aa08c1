/*
 * Hosts a tabbed screen of the user's works. A MagicIndicator tab strip and a ViewPager are both
 * fed from the same fragments list and linked by ViewPagerHelper, so tab clicks and page swipes
 * stay in step. The top-right text view switches the current fragment between manage and normal
 * mode, using its own label as the mode flag. cancelManager lets outside code force normal mode
 * back, and pagerIndex decides which fragment both calls reach.
 */
package com.calvevan.reading.activity

import android.content.Context
import android.graphics.Color
import android.support.v4.app.Fragment
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Route
import com.project.common.base.BasicActivity
import com.calvevan.common.res.adapter.ViewPagerAdapter
import com.calvevan.reading.R
import com.calvevan.reading.fragment.UserWorksListFragment

import kotlinx.android.synthetic.main.activity_user_works_list.*

import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

@Route(path = "/app/Works", name = "我的作品集")
class UserWorksListActivity : BasicActivity() {

    /**
     * Index of the fragment that the manage toggle and cancelManager act on. It starts at 0 and is
     * changed only by tab-title clicks.
     */
    private var pagerIndex: Int = 0
    /**
     * Sole source for both the tab count and the pager pages. It holds one read-aloud fragment, so
     * getCount yields 1.
     */
    private val fragments: ArrayList<Fragment> = arrayListOf(
            UserWorksListFragment.newInstances(UserWorksListFragment.WORKS_LIST_READ_ALOUD))

    override fun getLayoutId(): Int {
        return R.layout.activity_user_works_list
    }

    override fun setupView() {

        tv_right_text.visibility = View.VISIBLE
        tv_right_text.text = "管理"
        tv_right_text.setOnClickListener {
            val fragment = fragments[pagerIndex] as UserWorksListFragment
            // The label is the mode state. "管理" (Manage) means normal mode, so a tap enters manage
            // mode and relabels the view "取消" (Cancel). Any other label ends manage mode.
            if (tv_right_text.text == "管理") {
                tv_right_text.text = "取消"
                fragment.startManager()
            } else {
                tv_right_text.text = "管理"
                fragment.endManager()
            }
        }

        tv_bar_title.text = "我的作品集"
        val commonNavigator = CommonNavigator(activity)
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return fragments.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = ColorTransitionPagerTitleView(context)
                simplePagerTitleView.normalColor = Color.parseColor("#656565")
                simplePagerTitleView.selectedColor = Color.parseColor("#303030")
                // Index 0 gets "课文" and every other index gets "古诗". With one fragment, only the
                // first title is built.
                simplePagerTitleView.text = if (index == 0) "课文" else "古诗"

                simplePagerTitleView.setOnClickListener {
                    // The index is recorded before the page switches, so later manage toggles
                    // reach this tab's fragment.
                    pagerIndex = index
                    works_viewpager.currentItem = pagerIndex
                }
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                // MODE_EXACTLY draws the line at lineWidth (30dp) rather than at the title's
                // width. dip2px converts each dp size to pixels.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineHeight = UIUtil.dip2px(context, 3.0).toFloat()
                indicator.lineWidth = UIUtil.dip2px(context, 30.0).toFloat()
                indicator.roundRadius = UIUtil.dip2px(context, 2.0).toFloat()
                indicator.setColors(Color.parseColor("#FFA259FE"))
                return indicator
            }
        }
        works_indicator.navigator = commonNavigator
        works_viewpager.adapter = ViewPagerAdapter(fragments, supportFragmentManager)
        // Binding runs after the navigator and the pager adapter are set. Page scrolls then move
        // the indicator, and the indicator selection follows the pager.
        ViewPagerHelper.bind(works_indicator, works_viewpager)
    }

    /**
     * Restores the "管理" label so the next tap enters manage mode again, then ends manage mode on
     * the fragment at pagerIndex.
     */
    fun cancelManager() {
        tv_right_text.text = "管理"
        val fragment = fragments[pagerIndex] as UserWorksListFragment
        fragment.endManager()
    }
}
