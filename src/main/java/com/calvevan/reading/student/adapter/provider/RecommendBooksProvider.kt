/*
 * Builds a tabbed pager of recommended-book categories inside one item of a multi-type list, only
 * on the first bind of this provider instance. The keys of the entity's map become tab titles, and
 * its values become ids that go to RecommendBooksPagerAdapter together with those titles. A
 * MagicIndicator navigator draws the tabs and follows the ViewPager's page-change callbacks, and
 * clicking a tab moves the pager. The inner ChildRecyclerView of the current page is kept in
 * currentChildRecycler and given a listener that finds the enclosing ParentRecyclerView, linking
 * the inner and outer scrolling lists.
 */
package com.calvevan.reading.student.adapter.provider

import android.content.Context
import android.graphics.Color
import android.support.v4.view.ViewPager

import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.project.common.view.ChildRecyclerView
import com.project.common.view.ParentRecyclerListener
import com.project.common.view.ParentRecyclerView
import com.calvevan.reading.student.R
import com.calvevan.reading.student.entity.RecommendBooksMultipleEntity
import com.calvevan.reading.student.utils.Constant
import com.calvevan.reading.student.view.StudentColorTransitionPagerTitleView

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

//课外阅读的推荐书籍 tab和viewpager
class RecommendBooksProvider :  BaseItemProvider<RecommendBooksMultipleEntity, BaseViewHolder>() {
    /**
     * Filled once from the first entity bound; while it is non-empty, convert skips all setup, so
     * later binds never rebuild the pager or pick up new categories.
     */
    private val titleIndicatorIdList = ArrayList<Long>()
    override fun layout(): Int { return R.layout.student_layout_item_provider_recommend_books }
    override fun viewType(): Int { return Constant.TYPE_RECOMMEND_BOOKS }

    /**
     * Inner list of the selected page, or of the first page once it scrolls; null before either
     * happens, and readable from outside through currentChildRecyclerView().
     */
    var currentChildRecycler: ChildRecyclerView? = null
    var currentSelectPosition = 0

    fun currentChildRecyclerView():ChildRecyclerView?{
        return currentChildRecycler
    }

    override fun convert(helper: BaseViewHolder, data: RecommendBooksMultipleEntity, position: Int) {

        if(titleIndicatorIdList.size<=0){
            //推荐书籍的分类标题
            val titleList = ArrayList(data.recommendBooksMap.keys)
            val titleIndicatorIdSet = data.recommendBooksMap.values
            titleIndicatorIdList.addAll(ArrayList(titleIndicatorIdSet))

            //推荐书籍的ViewPager
            val recommendViewPager = helper.getView<ViewPager>(R.id.recommend_books_pager)
            recommendViewPager.offscreenPageLimit = 1

            //推荐书籍的ViewPager的指示器组件
            val booksIndicator = helper.getView<MagicIndicator>(R.id.recommend_books_indicator)
            val navigator = CommonNavigator(mContext)
            navigator.adapter = object : CommonNavigatorAdapter() {
                override fun getCount(): Int {
                    return titleList.size
                }

                override fun getIndicator(context: Context): IPagerIndicator {
                    val indicator = LinePagerIndicator(context)
                    // MODE_EXACTLY draws the line at the fixed lineWidth of 30dp rather than the
                    // title's width.
                    indicator.mode = LinePagerIndicator.MODE_EXACTLY
                    indicator.lineHeight = UIUtil.dip2px(context, 3.0).toFloat()
                    indicator.lineWidth = UIUtil.dip2px(context, 30.0).toFloat()
                    indicator.roundRadius = UIUtil.dip2px(context, 2.0).toFloat()
                    indicator.setColors(Color.parseColor("#907DEB"), Color.parseColor("#C994F6"))
                    return indicator
                }

                override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                    val titleView = StudentColorTransitionPagerTitleView(context)
                    // Normal and selected colours are the same, so only the text size change from
                    // 15 to 19 marks the selected tab.
                    titleView.setNormalColor(Color.parseColor("#303030"))
                    titleView.setSelectedColor(Color.parseColor("#303030"))
                    titleView.setTextNormalSize(15f)
                    titleView.setTextSelectedSize(19f)
                    titleView.text = titleList[index]
                    // A tab click only moves the pager; the pager's onPageSelected then updates
                    // the indicator, which keeps tabs and pages in step.
                    titleView.setOnClickListener { recommendViewPager.currentItem = index }
                    return titleView
                }
            }
            booksIndicator.navigator = navigator
            val parentRecyclerListener = object :ParentRecyclerListener{
                override fun findNestedScrollingParentRecyclerView(): ParentRecyclerView? {
                    //向上找到Parent的ParentRecyclerView
                    var p = recommendViewPager.parent
                    // Climbs one parent at a time from the pager until it reaches a
                    // ParentRecyclerView; the loop has no other exit, so the pager has to sit
                    // inside one.
                    while(p !is ParentRecyclerView){
                        p = p!!.parent
                    }
                    return p as ParentRecyclerView
                }

            }

            //推荐书籍的ViewPager适配器
            val pageAdapter = RecommendBooksPagerAdapter(data.fragmentManager!!, titleIndicatorIdList, titleList)
            recommendViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {
                    booksIndicator.onPageScrollStateChanged(state)

                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                    // Sets the first page's list before any selection happens, because
                    // onPageSelected does not fire for the initially shown page; it runs only
                    // while the field is null and fragments exist, and it does not attach the
                    // parent listener.
                    if(currentChildRecycler==null && pageAdapter.fragmentList.size>0){
                        currentChildRecycler = pageAdapter.fragmentList[position].getRecyclerView()
                    }
                    booksIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels)

                }

                // Indexes fragmentList by the selected position, so the adapter must hold one
                // fragment for each title.
                override fun onPageSelected(position: Int) {
                    booksIndicator.onPageSelected(position)
                    //设置当前选中的条目
                    currentSelectPosition = position

                    //设置当前子条目的RecyclerView
                    currentChildRecycler = pageAdapter.fragmentList[currentSelectPosition].getRecyclerView()
                    //给当前的RecyclerView设置监听器ParentRecyclerListener
                    currentChildRecycler?.setParentRecyclerListener(parentRecyclerListener)

                }
            })
            // The adapter is set after the page listener is registered, so the listener receives
            // the callbacks from the first layout.
            recommendViewPager.adapter = pageAdapter
        }
    }



}
