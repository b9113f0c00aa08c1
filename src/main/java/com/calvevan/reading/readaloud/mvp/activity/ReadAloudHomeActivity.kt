/*
 * Hosts the read-aloud home screen: two pages in a swipe pager, the text list at index 0 and the
 * everyone-reading page at index 1, with a title strip kept in step with the pager. initData
 * builds the pages and strip first and then asks the presenter to check for a reading task; the
 * task prompt opens a dialog whose right button posts a navigation event. A PublishReadAloudEvent
 * switches to page 1 and later hands that page a bundle, and results for request code 1 go to the
 * same page. The shared mapper data the pages read is cleared when the activity is destroyed.
 */
package com.calvevan.reading.readaloud.mvp.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.support.v4.app.Fragment
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Route
import com.jess.arms.base.BaseActivity
import com.jess.arms.di.component.AppComponent
import com.jess.arms.integration.EventBusManager
import com.jess.arms.utils.ArmsUtils
import com.calvevan.common.res.adapter.ViewPagerAdapter
import com.calvevan.common.res.utils.NewDialogUtil
import com.calvevan.common.res.view.ControlScrollViewPager
import com.talnodex.res.util.EmptyUtil
import com.calvevan.reading.readaloud.R
import com.calvevan.reading.readaloud.event.PublishReadAloudEvent
import com.calvevan.reading.readaloud.mvp.contract.ReadAloudHomeContract
import com.calvevan.reading.readaloud.mvp.di.component.DaggerReadAloudHomeComponent
import com.calvevan.reading.readaloud.mvp.di.module.ReadAloudHomeModule
import com.calvevan.reading.readaloud.mvp.fragment.EveryoneReadingFragment
import com.calvevan.reading.readaloud.mvp.fragment.ReadingTextListFragment
import com.calvevan.reading.readaloud.mvp.manager.TeachingMaterialDataMapper
import com.calvevan.reading.readaloud.mvp.manager.TextListDataMapper
import com.calvevan.reading.readaloud.mvp.presenter.ReadAloudHomePresenter
import com.calvevan.reading.readaloud.view.indicator.ReadAloudHomeIndicatorView
import com.calvevan.webframework.event.GoNativePageEvent

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/readaloud/ReadAloudActivity")
class ReadAloudHomeActivity : BaseActivity<ReadAloudHomePresenter>(), ReadAloudHomeContract.View {


    /**
     * Order matters: index 1 must stay the EveryoneReadingFragment, because onActivityResult and
     * toEveryOne reach it as fragments[1], and toEveryOne casts it to that type.
     */
    private val fragments = ArrayList<Fragment>()
    /**
     * Titles by page index; its size sets how many tabs the strip draws, so it has to match the
     * number of fragments added in initViews.
     */
    private val indicatorTitles = arrayListOf("课文朗读", "大家在读")

    override fun setupActivityComponent(appComponent: AppComponent) {
        DaggerReadAloudHomeComponent
            .builder()
            .appComponent(appComponent)
            .readAloudHomeModule(ReadAloudHomeModule(this))
            .build()
            .inject(this)
    }

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.readaloud_activity_read_aloud_home
    }

    override fun initData(savedInstanceState: Bundle?) {
        initViews()
        // The task check runs only after the pager and its fragments exist.
        mPresenter?.checkReadingTask()
    }


    private fun initViews() {
        fragments.add(ReadingTextListFragment.newInstances())//课文朗读
        fragments.add(EveryoneReadingFragment.newInstances())//大家在读
        initIndicator()
    }


    private fun initIndicator() {
        val commonNavigator = CommonNavigator(this)
        val size = indicatorTitles.size
        // In MagicIndicator, adjust mode spreads the titles evenly across the strip's width rather
        // than letting them scroll.
        commonNavigator.adjustMode = true
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                // Each title view gets its own index and the total count, so it can lay itself out
                // by position; a click simply moves the pager to that index.
                ReadAloudHomeIndicatorView(getMySelf(), index, size).run {
                    this.setContentView(indicatorTitles[index])
                    this.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            this@ReadAloudHomeActivity.findViewById<ControlScrollViewPager>(R.id.readadloud_home_viewpager).currentItem =
                                index
                        }
                    })
                    return this
                }
            }

            override fun getIndicator(context: Context): IPagerIndicator? {
                // Returning null means no underline or other indicator is drawn under the titles.
                return null
            }

            override fun getCount(): Int {
                return size
            }
        }
        findViewById<MagicIndicator>(R.id.readadloud_home_indicator).navigator = commonNavigator
        val adapter = ViewPagerAdapter(fragments, supportFragmentManager)
        this@ReadAloudHomeActivity.findViewById<ControlScrollViewPager>(R.id.readadloud_home_viewpager).adapter =
            adapter
        // Binding forwards the pager's scroll and page-change callbacks to the strip, so swiping
        // and tapping keep both in step.
        ViewPagerHelper.bind(
            findViewById<MagicIndicator>(R.id.readadloud_home_indicator),
            this@ReadAloudHomeActivity.findViewById<ControlScrollViewPager>(R.id.readadloud_home_viewpager)
        )
        val homePageBundle = intent.extras
        // An optional tabPosition extra picks the starting page, e.g. tabPosition 1 opens on the
        // everyone-reading page; without it the pager stays on page 0.
        if (homePageBundle != null && homePageBundle.containsKey("tabPosition")) {
            val tabPosition = homePageBundle.getInt("tabPosition")
            this@ReadAloudHomeActivity.findViewById<ControlScrollViewPager>(R.id.readadloud_home_viewpager).currentItem =
                tabPosition
        }
    }

    /**
     * @param message
     * @return void
     * @biref 弹出文案
     */
    override fun showMessage(message: String) {
        ArmsUtils.snackbarText(
            message
        )
    }

    /**
     * @param intent
     * @return void
     * @biref 跳转Activity
     */
    override fun launchActivity(intent: Intent) {
        ArmsUtils.startActivity(intent)
    }

    /**
     * @param
     * @return void
     * @biref 结束自身
     */
    override fun killMyself() {
        finish()
    }

    override fun showLoading() {

    }

    override fun hideLoading() {

    }
    /**
     * 提示有朗读任务
     */
    override fun showToTaskView() {
        NewDialogUtil.showDialog(
            getMySelf(),
            "老师发布了朗读任务, 快去查看吧~", "稍后查看", "查看任务",
            object : NewDialogUtil.LeftButtonClickListener {
                override fun onClick() {
                    NewDialogUtil.dismissDialog()
                }
            },
            object : NewDialogUtil.RightButtonClickListener {
                override fun onClick() {
                    //跳转到任务列表界面
                    NewDialogUtil.dismissDialog()
                    // The event names this activity's class and the two numbers 2 and 1; whoever
                    // handles GoNativePageEvent decides where to go with them.
                    EventBusManager.getInstance().post(
                        GoNativePageEvent(
                            this@ReadAloudHomeActivity.getMySelf()::class.java,
                            2, 1
                        )
                    )
                }
            })
    }

    override fun getMySelf(): Activity {
        return this
    }


    /**
     * @brief 将结果转交给大家在读页面
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Nothing is forwarded when there is no result data or the result is not RESULT_OK.
        if (EmptyUtil.isEmpty(data) || resultCode != RESULT_OK) {
            return
        }
        when (requestCode) {
            // Only request code 1 is routed, and always to the everyone-reading page at index 1;
            // other codes are dropped here.
            1 -> {
                fragments[1].onActivityResult(
                    requestCode,
                    resultCode,
                    data
                )
            }
            else -> {
            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Both mappers hold data shared across the pages, so leaving this screen empties them
        // instead of keeping them for the next visit.
        TeachingMaterialDataMapper.readingTextList().clear()
        TextListDataMapper.instances.clearAll()
    }


    /**
     * Runs on the main thread, since it changes the pager and calls into a fragment.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun toEveryOne(event: PublishReadAloudEvent) {
        this@ReadAloudHomeActivity.findViewById<ControlScrollViewPager>(R.id.readadloud_home_viewpager).currentItem = 1
        // The data is passed 500 ms after the switch to page 1 is requested, rather than straight
        // away in the same call.
        this@ReadAloudHomeActivity.findViewById<ControlScrollViewPager>(R.id.readadloud_home_viewpager).postDelayed(object : Runnable {
            override fun run() {
                // For example, an event with selectedTextId 42 and title "A" gives a message with
                // what 2 and a bundle holding selectedName "A", selectedTextId 42 and
                // selectedLabelId set to the mapper's current readAloudGradeId.
                val msg = Message()
                val obj = Bundle()
                obj.putString("selectedName", event.title)
                obj.putLong("selectedLabelId", TeachingMaterialDataMapper.readAloudGradeId)
                obj.putLong("selectedTextId", event.selectedTextId)
                msg.what = 2
                msg.obj = obj
                (fragments[1] as EveryoneReadingFragment).setData(msg)
            }

        }, 500)

    }


}
