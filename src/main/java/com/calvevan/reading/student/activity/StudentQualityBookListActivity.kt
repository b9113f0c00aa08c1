/*
 * Opens a book-list screen for a recommend type id and title passed in the intent, then builds one
 * tab per reading term returned by the server. startActivity puts both extras, and setupView reads
 * them, sets the header image and starts requestAllType. When the response arrives, initView fills
 * titles and fragments in step, attaches them to the ViewPager and TabLayout, and replaces each
 * tab with a custom label view. The app bar's offset is then relayed over the event bus so that
 * child pages can turn their pull-to-refresh on or off.
 */
package com.calvevan.reading.student.activity

import android.content.Context
import android.content.Intent
import android.support.design.widget.AppBarLayout
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.jess.arms.integration.EventBusManager
import com.project.common.base.BasicActivity
import com.project.common.network.http.HttpManager
import com.project.common.network.listener.HttpOnNextListener
import com.calvevan.reading.student.R
import com.calvevan.reading.student.adapter.MainTabPagerAdapter
import com.calvevan.reading.student.entity.AllTypeEntity
import com.calvevan.reading.student.event.RefreshEnableEvent
import com.calvevan.reading.student.fragment.StudentQualityBookListFragment
import com.calvevan.reading.student.utils.ApiUtil
import com.calvevan.reading.student.utils.Constant

import kotlinx.android.synthetic.main.student_activity_quality_book_list.*

class StudentQualityBookListActivity : BasicActivity() {

    // Set from the intent in setupView before any fragment is built, and passed unchanged to every
    // tab's fragment; stays 0 when the extra is missing.
    var recommendTypeId:Long=0;

    companion object {
        fun startActivity(context: Context, title: String,recommendTypeId:Long) {
            var intent = Intent(context, StudentQualityBookListActivity::class.java);
            intent.putExtra(Constant.TITLE, title);
            intent.putExtra(Constant.RECOMMENDTYPEID, recommendTypeId);
            context.startActivity(intent);
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.student_activity_quality_book_list
    }

    override fun setupView() {
        // A missing extra yields 0, which is then used as the type id for every tab.
        recommendTypeId = intent.getLongExtra(Constant.RECOMMENDTYPEID, 0);
        var title = intent.getStringExtra(Constant.TITLE);
        setTitle(title);

        // Only these two exact titles get a header drawable; any other title, or a null one, keeps
        // whatever the layout declares.
        if (title == "新课标必读") {
            iv_image.setImageResource(R.drawable.student_ic_book_list_xkbyd)
        } else if (title == "部编版教材") {
            iv_image.setImageResource(R.drawable.student_ic_book_list_bbbjc)
        }

        // Runs after recommendTypeId is read, because initView passes that id into every fragment
        // it creates.
        requestAllType()

    }

    /**
     * 全部类型
     */
    private fun requestAllType() {
        val observable = ApiUtil.getApiService(activity).requestAllType()
        HttpManager.getInstance().doHttpRequest(activity, observable, object : HttpOnNextListener<AllTypeEntity>() {
            override fun onNext(entity: AllTypeEntity) {
                initView(entity)
            }
        });
    }

    // Kept parallel to fragments: titles[i] labels fragments[i], and getTabView indexes titles by
    // the tab position.
    private val titles = ArrayList<String>()
    private val fragments = ArrayList<Fragment>()

    private fun initView(entity: AllTypeEntity) {

        // The first tab is always present and passes an empty code, so its fragment lists books
        // for the type without a term filter.
        titles.add("全部")
        fragments.add(StudentQualityBookListFragment.newInstance(recommendTypeId, ""))

        // readingTermDtoList must be non-null; only entries whose key is 1 become tabs, and such
        // entries must carry a non-null code or the !! throws.
        entity.readingTermDtoList!!.forEach {
            if (it.key == 1L) {
                titles.add(it.value.toString())
                fragments.add(StudentQualityBookListFragment.newInstance(recommendTypeId, it.code!!))
            }
        }

        val mainTabPagerAdapter = MainTabPagerAdapter(activity.supportFragmentManager, fragments)
        // Equal to the page count, so every tab's fragment is kept alive; with 4 tabs the limit is
        // 4.
        viewpager!!.offscreenPageLimit = fragments.size
        viewpager!!.adapter = mainTabPagerAdapter

        //设置tablayout和viewpager联动
        tabLayout.setupWithViewPager(viewpager)
        // Must follow setupWithViewPager, since the tabs that getTabAt returns only exist once the
        // adapter has been linked.
        setupTabIcons()

        appbar.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(p0: AppBarLayout?, offset: Int) {
                // An offset of 0 means the app bar is fully expanded and enables refresh; any
                // negative offset while collapsing disables it. The activity class is sent with
                // the event so receivers can tell which screen it came from.
                if (offset >= 0) {
                    EventBusManager.getInstance().post(RefreshEnableEvent(this@StudentQualityBookListActivity.javaClass, true))
                } else {
                    EventBusManager.getInstance().post(RefreshEnableEvent(this@StudentQualityBookListActivity.javaClass, false))
                }

            }
        })
    }

    /**
     * 设置tab
     */
    private fun setupTabIcons() {
        for (i in 0 until fragments.size) {
            val tab = tabLayout.getTabAt(i);
            tab!!.customView = getTabView(i);
        }
    }

    private fun getTabView(position: Int): View {
        // Inflated with no parent; TabLayout sizes the view when it is set as the tab's
        // customView.
        val v = LayoutInflater.from(activity).inflate(R.layout.student_layout_class_tab_item, null)
        val tv = v.findViewById<View>(R.id.tv_name) as TextView
        tv.text = titles[position]
        return v
    }
}
