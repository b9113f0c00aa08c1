/*
 * Shows the student's class page. initData sizes the status-bar spacers, wires clicks and
 * pull-to-refresh, then calls getUserInfo. If the user has a class with productType 0,
 * getUserClass fills the header and builds four tabs. Otherwise the user is saved, the activity is
 * finished and the add-class page is opened. Refreshes, cancelling an application and matching bus
 * events all rerun getUserInfo, and GoNativePageEvent switches tabs. The shared companion classId
 * is set after each load and read by the settings link.
 */
package com.calvevan.reading.student.fragment

import android.graphics.Color
import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.v4.app.Fragment
import android.support.v7.widget.Toolbar
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.gyf.immersionbar.ImmersionBar
import com.jess.arms.integration.EventBusManager
import com.project.common.base.BaseEvent
import com.project.common.base.BasicFragment
import com.project.common.base.entity.UserEntity
import com.project.common.event.IEventBus
import com.project.common.network.http.HttpManager
import com.project.common.network.listener.HttpOnNextListener
import com.project.common.utils.SpUtil
import com.calvevan.common.res.entity.ClassEntity
import com.calvevan.common.res.router.RouterUtil
import com.calvevan.common.res.utils.ApiUtil
import com.calvevan.common.res.utils.AppConfig
import com.calvevan.common.res.utils.GlideUtil
import com.calvevan.reading.student.R
import com.calvevan.reading.student.adapter.MainTabPagerAdapter
import com.calvevan.reading.student.entity.UserClassEntity
import com.calvevan.reading.student.event.RefreshEnableEvent
import com.calvevan.reading.student.event.RefreshStudentClassEvent
import com.calvevan.reading.student.utils.StudentWebRoute
import com.calvevan.webframework.WebPageActivity
import com.calvevan.webframework.event.GoNativePageEvent
import com.calvevan.webframework.event.WebFrameEvent
import kotlinx.android.synthetic.main.student_fragment_class.view.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.append
import java.util.ArrayList
import kotlin.math.abs

/**
 * <pre>
 * class name :com.calvevan.reading.student.fragment.StudentClassFragment
 * <p>
 * desc       :班级
 * </pre>
 */
class StudentClassFragment : BasicFragment(), IEventBus {

    /**
     * Read from ImmersionBar in initStatusBarHeight and used as the height of both spacer views.
     */
    var statusBarHeight: Int = 0//状态兰高度

    override fun getLayoutId(): Int {
        return R.layout.student_fragment_class
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Each view!! call throws if the layout has not been inflated yet.
        ImmersionBar.setTitleBar(this, view!!.findViewById<Toolbar>(R.id.toolbar))
        initStatusBarHeight()
        bindViewClickListener(view!!.iv_setting, view!!.tv_add_class, view!!.tv_cancle_apply_class, view!!.tv_no_class_info)
        initAddClassView()
        getUserInfo()

        view!!.srf_layout.setOnRefreshListener {
            // The refresh spinner is cleared at once rather than when the reload finishes.
            view!!.srf_layout.isRefreshing = false
            getUserInfo()
        }
    }

    private fun initStatusBarHeight() {
        statusBarHeight = ImmersionBar.getStatusBarHeight(activity)
        val lp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, statusBarHeight)
        view!!.v_apply_join_classstatus_bar.layoutParams = lp

        // Each spacer view gets its own LayoutParams instance.
        val lp2 = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, statusBarHeight)
        view!!.v_empty_view_status_bar.layoutParams = lp2
    }

    /**
     * 获取用户信息
     */
    private fun getUserInfo() {
        val observable = ApiUtil.getApiService(activity).getUserDetail(SpUtil.getUserId())
        HttpManager.getInstance().doHttpRequest(activity, observable, object : HttpOnNextListener<UserEntity>() {
            override fun onNext(entity: UserEntity?) {
                // A null classDtoList, or one with no productType 0 entry, falls through to the
                // no-class path; for example, a list holding only productType 1 classes leads
                // there.
                if (entity?.classDtoList != null) {
                    val hasClassList = entity.classDtoList.filter { it.productType == 0 }
                    if (hasClassList.isNotEmpty()) {
                        getUserApplyClassData()
                        return
                    }
                }
                // The fetched user is cached before the activity closes. The add-class route is
                // then opened with userRoleId 1 and startTag "noClass".
                SpUtil.setUser(entity)
                activity.finish()
                val bundle = Bundle()
                bundle.putInt("userRoleId", 1)
                bundle.putString("startTag", "noClass")
                RouterUtil.navigation(activity, "/app/addClass", bundle)
            }
        })
    }

    /**
     * Delegates straight to getUserClass.
     */
    private fun getUserApplyClassData() {
        getUserClass()
    }

    private fun setClassItemData(classEntity: ClassEntity) {
        // This is the only place applicationId is assigned; cancelApplyJoinClass sends it.
        applicationId = classEntity.applicationId
        if (!TextUtils.isEmpty(classEntity.image)) {
            GlideUtil.loadImage(view!!.iv_class_photo, classEntity.image)
        } else {
            Glide.with(activity).load(R.drawable.student_ic_class_default_head).into(view!!.iv_class_photo)
        }

        // Alias wins over name unless it is empty or null.
        view!!.tv_apply_class_name.text = if (TextUtils.isEmpty(classEntity.alias)) classEntity.name else classEntity.alias

        view!!.tv_student_number.text = "学生：${classEntity.studentCount}人"
    }

    private fun initAddClassView() {
        val tvAddClass = view!!.findViewById<TextView>(R.id.tv_add_class)
        val ssb = SpannableStringBuilder()
        ssb.append("快去")
        // Only the middle word "加入" gets this colour.
        val buleColor = Color.parseColor("#a42dd4")
        ssb.append("加入", ForegroundColorSpan(buleColor))
        ssb.append("班级吧")
        tvAddClass.text = ssb
    }

    /**
     * 获取用户下的班级
     */
    private fun getUserClass() {
        val observable = com.calvevan.reading.student.utils.ApiUtil.getApiService(activity).getUserClass(SpUtil.getUserId())
        HttpManager.getInstance().doHttpRequest(activity, observable, object : HttpOnNextListener<List<UserClassEntity>>() {
            override fun onNext(entity: List<UserClassEntity>?) {
                // On a null list, an empty list or no productType 0 entry, only the empty view is
                // shown, and the header keeps whatever it showed before.
                if (entity == null || entity.isEmpty() || entity.filter { it.productType == 0 }.isEmpty()) {
                    view!!.ll_empty_view.visibility = View.VISIBLE
                    return
                }
                view!!.ll_empty_view.visibility = View.GONE
                // The first matching class in list order is used; for [type 1, type 0 A, type 0 B]
                // that is A.
                val classEntity = entity.filter { it.productType == 0 }.first()
                val name = if (TextUtils.isEmpty(classEntity.alias)) classEntity.name else classEntity.alias
                view!!.tv_class_name.text = name
                view!!.tv_class_name_title.text = name
                view!!.tv_member_num.text = "教师：" + classEntity.teacherCount + "人   学生：" + classEntity.studentCount + "人"
                GlideUtil.loadImage(view!!.civ_class_header, classEntity.image, R.drawable.public_icon_placeholder, R.drawable.student_ic_class_default_head)

                // id!! throws if the id is null. initView receives the id directly because classId
                // is assigned only after it.
                initView(classEntity.id!!)
                classId = classEntity.id!!
            }
        })
    }

    private val titles: MutableList<String> = ArrayList()
    private val fragments: MutableList<Fragment> = ArrayList()
    private fun initView(classId: Long) {
        // Tabs, adapter and offset listener are built only on the first successful load. Later
        // reloads return at the else branch, so the child fragments keep the first classId they
        // were created with.
        if (titles.size < 4) {
            titles.add("动态")
            titles.add("任务")
            titles.add("通知")
            titles.add("通讯录")
            fragments.add(StudentClassDynamicFragment.newInstance(classId))
            fragments.add(StudentClassTaskFragment.newInstance())
            fragments.add(StudentClassNoticeFragment.newInstance(classId))
            fragments.add(StudentClassContactsFragment.newInstance(classId))
            val fm = childFragmentManager
            val adapter = MainTabPagerAdapter(fm, fragments)
            // A limit of 4 keeps every page alive while the user switches tabs.
            view!!.viewpager!!.offscreenPageLimit = 4
            view!!.viewpager!!.adapter = adapter
            view!!.tabLayout!!.setupWithViewPager(view!!.viewpager)
            setupTabIcons()
        } else {
            return
        }
        // Registered only once, because later initView calls return before reaching this line.
        view!!.appbar!!.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            view!!.iv_parallax.translationY = verticalOffset.toFloat()
            // The bar counts as fully collapsed when the offset reaches the scroll range. For a
            // range of 300, an offset of -300 gives a white scrim, the gray setting icon and a
            // visible title bar, while -150 restores the transparent state.
            if (abs(verticalOffset) >= appBarLayout.totalScrollRange) {
                view!!.buttonBarLayout.visibility = View.VISIBLE
                view!!.collapsing_toolbar.setContentScrimResource(R.color.white)
                view!!.iv_setting.setImageResource(R.drawable.student_ic_class_setting_gray)
            } else {
                view!!.buttonBarLayout.visibility = View.INVISIBLE
                view!!.collapsing_toolbar.setContentScrimResource(R.color.student_color_00000000)
                view!!.iv_setting.setImageResource(R.drawable.student_ic_class_setting)
            }
            // An offset of 0 means the app bar is fully expanded, and only then is refresh
            // enabled. The event carries this fragment's class as its sender.
            if (verticalOffset >= 0) {//开启刷新控件
                EventBusManager.getInstance().post(RefreshEnableEvent(this::class.java, true))
            } else {//关闭刷新控件
                EventBusManager.getInstance().post(RefreshEnableEvent(this::class.java, false))
            }
        })
    }

    private fun setupTabIcons() {
        // Assumes exactly four tabs exist; getTabAt(i)!! throws otherwise.
        view!!.tabLayout.getTabAt(0)!!.customView = getTabView(0)
        view!!.tabLayout.getTabAt(1)!!.customView = getTabView(1)
        view!!.tabLayout.getTabAt(2)!!.customView = getTabView(2)
        view!!.tabLayout.getTabAt(3)!!.customView = getTabView(3)
    }

    private fun getTabView(position: Int): View {
        // Inflated with no parent, and the label is taken from titles at the same index.
        val v = LayoutInflater.from(activity).inflate(R.layout.student_layout_class_tab_item, null)
        (v.findViewById<View>(R.id.tv_name) as TextView).text = titles[position]
        return v
    }

    override fun onBindViewClick(view: View) {
        when (view.id) {
            // Uses the shared classId, which stays 0 before any class has loaded. "&gxuser=1" is
            // appended only when AppConfig.isOtherLogin is true.
            R.id.iv_setting -> WebPageActivity.openWebPage(activity, StudentWebRoute.STUDENT_ROUTE_CLASSINDEX_INFORMATION + "&classId=" + classId + if (AppConfig.isOtherLogin) "&gxuser=1" else "")
            // Both the add-class text and the no-class info open the add-class route without a
            // bundle.
            R.id.tv_add_class, R.id.tv_no_class_info -> RouterUtil.navigation(activity, "/app/addClass")
            R.id.tv_cancle_apply_class -> cancelApplyJoinClass()
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // When the page is hidden after the tabs exist, playback in the first tab is paused. The
        // cast relies on initView adding StudentClassDynamicFragment first.
        if (!isVisibleToUser && fragments.size > 0) {
            (fragments[0] as StudentClassDynamicFragment).pausePlay()
        }
    }

    /**
     * 撤销申请加入班级
     */
    private fun cancelApplyJoinClass() {
        // After a successful cancel, getUserInfo reloads the page and decides again between class
        // view and add-class route.
        val observable = ApiUtil.getApiService(mContext).applyDeleteJoinClass(applicationId)
        HttpManager.getInstance().doHttpRequest(mContext, observable, object : HttpOnNextListener<String>() {
            override fun onNext(t: String?) {
                getUserInfo()
            }
        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onEventReceiver(event: BaseEvent<*>?) {
        if (event == null) return
        val fromCls: String = event.getmFrom().name
        // The sender's class name is matched by substring before any type check. Any event from a
        // sender whose name contains "AddClassActivity" therefore reloads, whatever its type.
        if (fromCls.contains("AddClassActivity")) {
            getUserInfo()
        } else if (event is WebFrameEvent) {
            getUserInfo()
        } else if (event is RefreshStudentClassEvent) {
            getUserInfo()
        } else if (event is GoNativePageEvent) {
            // Switches the pager to the requested index; nothing happens if the pager is missing.
            view!!.viewpager?.currentItem = event.goToChildPage
        }
    }

    companion object {
        /**
         * Shared by every instance of this fragment. It is 0 until getUserClass sets it.
         */
        var classId: Long = 0//班级id

        fun newInstance(): StudentClassFragment {
            return StudentClassFragment()
        }
    }

    /**
     * Stays 0 until setClassItemData runs.
     */
    var applicationId: Long = 0 //加入班级申请id
}
