/*
 * Two-tab history screen: a MagicIndicator tab bar over a ControlScrollViewPager that holds
 * PoemsLearnedHistoryFragment and MyFavoritesFragment. setupView builds a CommonNavigator whose
 * adapter supplies two titles and a line indicator, attaches it to the indicator view, gives the
 * pager its fragments, and finally binds the two so they follow each other. Tab order, title order
 * and fragment order must agree, since a tab index is used directly as the pager page.
 */
package com.calvevan.poems.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.Fragment

import com.project.common.base.BasicActivity
import com.calvevan.common.res.adapter.ViewPagerAdapter
import com.calvevan.common.res.view.ControlScrollViewPager
import com.calvevan.poems.R
import com.calvevan.poems.fragment.MyFavoritesFragment
import com.calvevan.poems.fragment.PoemsLearnedHistoryFragment

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

/**
文件描述：诗词学习记录
 */
class PoemsLearnedHistoryActivity: BasicActivity() {

    companion object {
        private val bundle = Bundle()


        fun open(context: Context) {
            start(context)
        }

        /**
         * The bundle is never filled, so the intent carries no extras.
         */
        private fun start(context: Context) {
            val intent = Intent(context, PoemsLearnedHistoryActivity::class.java)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.poems_activity_learned_history
    }

    override fun setupView() {
        //自定义navigator
        val mCommonNavigator = CommonNavigator(activity)
        // In adjust mode the titles share the indicator's width instead of scrolling.
        mCommonNavigator.isAdjustMode = true

        //适配器
        mCommonNavigator.adapter = object : CommonNavigatorAdapter() {
            // Must equal the number of fragments in fragmentList, or tabs and pages fall out of
            // step.
            override fun getCount(): Int {
                return 2
            }
            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = ColorTransitionPagerTitleView(context)
                simplePagerTitleView.normalColor = Color.parseColor("#656565")
                simplePagerTitleView.selectedColor = Color.parseColor("#303030")
                // Index 0 is the learned-poems tab; any other index gets the favourites title.
                if (index == 0) {
                    simplePagerTitleView.text = "学过的诗"
                } else {
                    simplePagerTitleView.text = "我的收藏"
                }
                // Clicking a title moves the pager straight to the page with the same index.
                simplePagerTitleView.setOnClickListener{
                    findViewById<ControlScrollViewPager>(R.id.poems_study_learned_viewpager).currentItem = index
                }
                return simplePagerTitleView
            }
            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                // MODE_EXACTLY draws the line at the fixed lineWidth of 30 dp instead of the
                // title's width.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineHeight = UIUtil.dip2px(context, 3.0).toFloat()
                indicator.lineWidth = UIUtil.dip2px(context, 30.0).toFloat()
                indicator.roundRadius = UIUtil.dip2px(context, 2.0).toFloat()
                indicator.setColors(Color.parseColor("#FFA259FE"))
                return indicator
            }
        }

        //设置Navigator
        findViewById<MagicIndicator>(R.id.poems_study_learned_indicator).navigator = mCommonNavigator

        // Fragment order matches the title order: learned poems first, favourites second.
        val fragmentList = arrayListOf<Fragment>(PoemsLearnedHistoryFragment.newInstances(), MyFavoritesFragment.newInstances())
        val viewAdapter = ViewPagerAdapter(fragmentList, supportFragmentManager)
        findViewById<ControlScrollViewPager>(R.id.poems_study_learned_viewpager).setAdapter(viewAdapter)


        // Binding is done after the adapter is set, so page scrolls and selections drive the
        // indicator.
        ViewPagerHelper.bind(findViewById<MagicIndicator>(R.id.poems_study_learned_indicator), findViewById<ControlScrollViewPager>(R.id.poems_study_learned_viewpager))
    }
}
