/*
 * Binds the recommended-books row of a multi-type list. It builds a MagicIndicator tab strip over
 * a ViewPager of category pages, both driven by recommendBooksMap, whose order sets the tab order
 * and pairs each title with its id by index. On the first bind of a pager it creates the navigator
 * adapter, a page-change listener and the pager adapter. The listener forwards scroll events to
 * the indicator and tracks the visible page's ChildRecyclerView. That recycler gets a
 * ParentRecyclerListener pointing at the enclosing ParentRecyclerView, and callers read it through
 * currentChildRecyclerView().
 */
package com.calvevan.reading.teacher.adapter.provider

import android.content.Context
import android.graphics.Color
import android.support.v4.view.ViewPager

import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.project.common.view.ChildRecyclerView
import com.project.common.view.ParentRecyclerListener
import com.project.common.view.ParentRecyclerView
import com.calvevan.reading.teacher.R
import com.calvevan.reading.teacher.entity.RecommendBooksEntity
import com.calvevan.reading.teacher.util.Constant
import com.calvevan.reading.teacher.view.TeacherColorTransitionPagerTitleView

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

class RecommendBooksProvider : BaseItemProvider<RecommendBooksEntity, BaseViewHolder>() {


    /**
     * LinkedHashMap keeps insertion order, so the keys copied into titleList and the values copied
     * into titleIndicatorIdList line up index by index; an unordered map could pair a tab label
     * with the wrong id.
     */
    private val recommendBooksMap: MutableMap<String, Long> = LinkedHashMap()

    /**
     * Filled on the first bind only and shared by every pager adapter built from it.
     */
    private val titleIndicatorIdList = arrayListOf<Long>()

    /**
     * Recycler of the page that nested scrolling is bound to. It is null until the first
     * onPageScrolled or onPageSelected fills it, and is reset to null whenever a new pager is set
     * up.
     */
    var currentChildRecycler: ChildRecyclerView? = null


    override fun layout(): Int = R.layout.teacher_layout_item_provider_recommend_books

    override fun viewType(): Int = Constant.TYPE_RECOMMEND_BOOKS

    /**
     * Last index reported by onPageSelected; stays 0 until the user changes page.
     */
    var currentSelectPosition = 0

    /**
     * Entries are inserted in display order, so the first put becomes tab 0; putting an existing
     * key again would replace its id without moving its tab.
     */
    init {
        recommendBooksMap["传统文化"] = 26
        recommendBooksMap["人物传记"] = 25
        recommendBooksMap["文学艺术"] = 23
        recommendBooksMap["小说 诗歌 散文"] = 28
        recommendBooksMap["历史"] = 30
        recommendBooksMap["家庭教育"] = 27
    }

    override fun convert(helper: BaseViewHolder, data: RecommendBooksEntity, position: Int) {
        // Setup runs once per pager, so later binds of the same holder do not add a second page
        // listener or rebuild the adapter.
        if (helper.getView<ViewPager>(R.id.recommend_books_pager).adapter == null) {
            // Drops the recycler left by an earlier pager so that onPageScrolled resolves it again
            // from this pager's fragments.
            currentChildRecycler = null
            val titleList = ArrayList(recommendBooksMap.keys)
            // Guarded so a later setup on a new holder does not append the ids a second time and
            // shift them away from their titles.
            if (titleIndicatorIdList.isEmpty()) titleIndicatorIdList.addAll(ArrayList(recommendBooksMap.values))
            val recommendViewPager = helper.getView<ViewPager>(R.id.recommend_books_pager)
            recommendViewPager.offscreenPageLimit = 1
            val booksIndicator = helper.getView<MagicIndicator>(R.id.recommend_books_indicator)
            val commonNavigator = CommonNavigator(mContext)
            commonNavigator.adapter = object : CommonNavigatorAdapter() {
                override fun getCount(): Int = titleList.size

                override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                    val titleView = TeacherColorTransitionPagerTitleView(context)
                    titleView.setNormalColor(Color.parseColor("#303030"))
                    titleView.setSelectedColor(Color.parseColor("#303030"))
                    titleView.setTextNormalSize(15F)
                    titleView.setTextSelectedSize(19F)
                    titleView.text = titleList[index]
                    // Tapping a tab only changes the pager page; the page-change listener below
                    // then moves the indicator.
                    titleView.setOnClickListener {
                        recommendViewPager.currentItem = index
                    }
                    return titleView
                }

                override fun getIndicator(context: Context): IPagerIndicator {
                    val indicator = LinePagerIndicator(context)
                    indicator.mode = LinePagerIndicator.MODE_EXACTLY
                    indicator.lineHeight = UIUtil.dip2px(context, 3.0).toFloat()
                    indicator.lineWidth = UIUtil.dip2px(context, 30.0).toFloat()
                    indicator.roundRadius = UIUtil.dip2px(context, 2.0).toFloat()
                    indicator.setColors(Color.parseColor("#907DEB"), Color.parseColor("#C994F6"))
                    return indicator
                }
            }
            booksIndicator.navigator = commonNavigator

            val parentRecyclerListener = object : ParentRecyclerListener {
                // Walks up the view tree to the enclosing ParentRecyclerView
                override fun findNestedScrollingParentRecyclerView(): ParentRecyclerView? {
                    var parent = recommendViewPager.parent
                    while (parent !is ParentRecyclerView)
                        parent = parent.parent
                    return parent as? ParentRecyclerView
                }
            }


            // data.fragmentManager must be set before binding, or the !! throws; fragmentList is
            // read below by the same page index the indicator uses.
            val pageAdapter = RecommendBooksPagerAdapter(data.fragmentManager!!, titleIndicatorIdList, titleList)
            recommendViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {
                    booksIndicator.onPageScrollStateChanged(state)
                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                    // Fills the recycler only when none is held, so the many scroll callbacks
                    // during a swipe do not rebind the listener each frame; onPageSelected
                    // replaces it when the page actually changes.
                    if (null == currentChildRecycler) {
                        currentChildRecycler = pageAdapter.fragmentList[position].getRecyclerView()
                        currentChildRecycler?.setParentRecyclerListener(parentRecyclerListener)
                    }
                    booksIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels)
                }

                override fun onPageSelected(position: Int) {
                    booksIndicator.onPageSelected(position)
                    currentSelectPosition = position
                    // Rebinds nested scrolling to the newly shown page, e.g. swiping from tab 0 to
                    // tab 2 makes fragmentList[2]'s recycler the one returned by
                    // currentChildRecyclerView().
                    currentChildRecycler = pageAdapter.fragmentList[currentSelectPosition].getRecyclerView()
                    currentChildRecycler?.setParentRecyclerListener(parentRecyclerListener)
                }
            })
            // Setting the adapter last makes the null check at the top fail on later binds of this
            // holder, so the listener and navigator are not added again.
            recommendViewPager.adapter = pageAdapter
        }
    }


    /**
     * Returns null before the first page event after a setup.
     */
    fun currentChildRecyclerView(): ChildRecyclerView? {
        return currentChildRecycler
    }
}
