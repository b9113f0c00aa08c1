/*
 * The student app's home screen, which hosts three tab fragments in a view pager tied to a bottom
 * navigation bar. Links arrive in two ways: a "uri" extra read in setupView, or a scanned result
 * in onActivityResult. Both pull the same query parameters and pass them to jumpPage, which picks
 * a destination from the numeric "from" value and opens either a web route or a native screen.
 * Event bus messages switch tabs, logout clears app and course state, and the back key needs two
 * presses to exit.
 */
package com.calvevan.reading.student.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.Fragment
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MenuItem
import com.alibaba.android.arouter.facade.annotation.Route
import com.jess.arms.integration.AppManager
import com.jess.arms.utils.ArmsUtils
import com.project.common.api.Api
import com.project.common.base.BaseEvent
import com.project.common.base.BasicActivity
import com.project.common.event.IEventBus
import com.project.common.network.listener.LogoutListener
import com.project.common.utils.DoubleClick
import com.project.common.utils.SpUtil
import com.project.common.utils.StringUtil
import com.project.common.utils.immbersionbar.BindImmersionBar
import com.calvevan.common.res.entity.CurriculumEventMusicList
import com.calvevan.common.res.router.RouterUtil
import com.calvevan.common.res.router.service.ICourseService
import com.calvevan.common.res.router.service.IOpenWebPageService
import com.calvevan.common.res.router.service.IReadAloudService
import com.calvevan.common.res.utils.AppUtil
import com.calvevan.common.res.utils.UrlUtil
import com.calvevan.common.res.utils.WebRoute
import com.calvevan.reading.student.R
import com.calvevan.reading.student.adapter.MainTabPagerAdapter
import com.calvevan.reading.student.fragment.StudentClassFragment
import com.calvevan.reading.student.fragment.StudentLibraryFragment
import com.calvevan.reading.student.fragment.StudentMineFragment
import com.calvevan.reading.student.utils.StudentWebRoute
import com.calvevan.webframework.event.GoNativePageEvent
import com.weltato.update.utils.UpdateUtils
import kotlinx.android.synthetic.main.student_activity_student_home.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 首页
 */
@BindImmersionBar
@Route(path = "/student/StudentMainActivity")
class StudentMainActivity : BasicActivity(), IEventBus, LogoutListener {

    /**
     * Set by the first back press, then cleared by the 3 s timer or by the second press in
     * onKeyDown.
     */
    private var isWaitingExit: Boolean = false
    override fun getLayoutId(): Int {
        return R.layout.student_activity_student_home
    }

    /**
     * Deep links are handled before the tabs are built, so the target page is launched while the
     * pager is still being set up. A missing "from" becomes 0: a uri carrying only bookId=12 opens
     * the reading video route for book 12.
     */
    override fun setupView() {
        val b = intent.extras
        if (b?.getParcelable<Uri>("uri") != null) {
            val uri = b.getParcelable<Uri>("uri")
            val from = uri!!.getQueryParameter("from")
            jumpPage(
                if (TextUtils.isEmpty(from)) 0 else from.toInt(),
                uri.getQueryParameter("bookId"),
                uri.getQueryParameter("bookName"),
                uri.getQueryParameter("id"),
                uri.getQueryParameter("chapterId"),
                uri.getQueryParameter("classCode"),
                uri.getQueryParameter("type"),
                uri.getQueryParameter("courseId"),
                uri.getQueryParameter("audioId"),
                uri.getQueryParameter("url"),
                uri.getQueryParameter("graphicId")
            )
        }

        initViewPager()
    }

    /**
     * Kept as a field so the reselect listener can reach the library tab. It stays null until
     * initViewPager assigns it.
     */
    var lib: StudentLibraryFragment? = null

    private fun initViewPager() {
        bottomNavigation.setTextSize(11f)
        bottomNavigation.enableAnimation(false)
        // Insertion order fixes the pager positions: 0 is the library, 1 is the class tab, 2 is
        // the mine tab. The indices used by toPage and by onEventReceiver refer to these
        // positions.
        val list = ArrayList<Fragment>()
        lib = StudentLibraryFragment.newInstance()
        list.add(lib!!)
        list.add(StudentClassFragment.newInstance())
        list.add(StudentMineFragment.newInstance())

        val doubleClick = DoubleClick()

        // One DoubleClick instance serves every reselect event. Reselecting the library tab calls
        // toScroll only when isFastDoubleClick reports true; reselecting any other tab does
        // nothing.
        bottomNavigation.setOnNavigationItemReselectedListener { item: MenuItem ->
            if (item.itemId == com.calvevan.reading.student.R.id.i_library) {
                if (doubleClick.isFastDoubleClick)
                    lib!!.toScroll()
            }

        }

        val adapter = MainTabPagerAdapter(supportFragmentManager, list)
        // The limit of 3 covers all three tabs, so each fragment is kept once created rather than
        // rebuilt on swipe.
        vp_main.offscreenPageLimit = 3
        vp_main.adapter = adapter
        bottomNavigation.setupWithViewPager(vp_main)

        val b = intent.extras
        // "toPage" is a tab index, and a missing extra or -1 leaves the default tab selected. The
        // value goes straight to menu.getItem, so it must lie within the menu's item range.
        val toPage = b?.getInt("toPage", -1)
        if (toPage != null && toPage != -1) {
            bottomNavigation.selectedItemId = bottomNavigation.menu.getItem(toPage).itemId
        }

        //判断是否有新版本
        UpdateUtils.checkUpdate(activity, activity.packageName, false)

    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        //处理扫描结果
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                val result = data.getStringExtra("result")
                if (result!!.startsWith("http://") || result.startsWith("https://")) {
                    // A scanned URL without "from" is treated as 0, the same as a deep link. A
                    // non-numeric value opens nothing.
                    val from = UrlUtil.getParameter(result, "from", "0").toIntOrNull()
                    val bookId = UrlUtil.getParameter(result, "bookId", "")
                    val bookName = UrlUtil.getParameter(result, "bookName", "")

                    val id = UrlUtil.getParameter(result, "id", "")
                    val chapterId = UrlUtil.getParameter(result, "chapterId", "")
                    val classCode = UrlUtil.getParameter(result, "classCode", "")
                    val type = UrlUtil.getParameter(result, "type", "")
                    val courseId = UrlUtil.getParameter(result, "courseId", "")
                    val audioId = UrlUtil.getParameter(result, "audioId", "")
                    val url = UrlUtil.getParameter(result, "url", "")
                    val graphicId = UrlUtil.getParameter(result, "graphicId", "")
                    jumpPage(from, bookId, bookName, id, chapterId, classCode, type, courseId, audioId, url, graphicId)
                }
            }
        }
    }

    /**
     * Web destinations append a route and parameters to toUrl. Native destinations navigate
     * directly and leave toUrl empty, so the final check opens no web page for them. A null
     * "from", 2, or any value above 7 appends nothing and opens nothing. Cases 0, 1 and 3 also do
     * nothing when their required id is empty.
     */
    private fun jumpPage(
        from: Int?,
        bookId: String?,
        bookName: String?,
        id: String?, //readAloudId
        chapterId: String?,
        classCode: String?,
        type: String?,
        courseId: String?,
        audioId: String?,
        url: String?,
        graphicId: String?
    ) {
        val toUrl = StringBuilder()
        toUrl.clear()
        val service = RouterUtil.provide(IOpenWebPageService::class.java)
        when (from) {
            0//跳转动画推荐
            -> {
                if (!StringUtil.isEmpty(bookId)) {
                    toUrl.append(StudentWebRoute.STUDENT_READING_VIDEO)
                    // Inside this branch "from" is always 0, so the appended value is "&from=0".
                    toUrl.append("&from=").append(from)
                    toUrl.append("&bookId=").append(bookId)
                }
            }
            1//跳转到详情
            -> {
                if (!StringUtil.isEmpty(bookId)) {
                    toUrl.append(StudentWebRoute.STUDENT_ROUTE_DETAILS)
                    toUrl.append("&bookId=").append(bookId)
                }
            }
            3//添加班级
            -> {
                if (!StringUtil.isEmpty(classCode)) {
                    val bundle = Bundle()
                    bundle.putInt("from", 3)
                    bundle.putString("classCode", classCode)
                    RouterUtil.navigation(activity,"/app/addClass",bundle)
                }
            }
            4//跳转到直播
            -> {
                // Unlike the other cases, this one does not check bookId, which carries the course
                // id here. For example, bookId=55 gives H5_DOMAIN +
                // "/new-qd-reading/index.html#new-video?courseId=55".
                toUrl.append(Api.H5_DOMAIN)
                        .append("/new-qd-reading/index.html#new-video")
                        .append("?courseId=").append(bookId)
            }
            5//跳转到动画课件领读
            -> {
                // bookId is sent as the record id, together with the role id stored by SpUtil.
                // This case does not check for an empty value either.
                toUrl.append(WebRoute.ROUTE_READ_ALOUD_DETAIL)
                        .append("recordId=")
                        .append(bookId)
                        .append("&role=")
                        .append(SpUtil.getRoleId())
            }

            6 -> {//有声书铃音
                val service = RouterUtil.provide(IReadAloudService::class.java)
                // bookId and id must both be numeric, or nothing opens.
                val readBookId = bookId?.toLongOrNull()
                val readId = id?.toLongOrNull()
                if (readBookId != null && readId != null) {
                    service?.startReadAloudMain(activity, readBookId, readId, bookName)
                }
            }

            7//老师发放绘课课程
            -> {
                // Only type values "1", "2" and "3" lead anywhere; any other type, including null,
                // opens nothing.
                when (type) {
                    "1" -> {//普通课程
                        toUrl.append(StudentWebRoute.STUDENT_ROUTE_COURSE_VIDEO)
                        toUrl.append("&courseId=").append(courseId)
                        toUrl.append("&chapterId=").append(chapterId)//audioId不为空也是直接跳转到课程详情页
                        // The nested url is encoded so that its own "?" and "&" are not read as
                        // parameters of the outer route.
                        toUrl.append("&url=").append(Uri.encode(url))

                    }

                    "3" -> {//绘本
                        toUrl.append(StudentWebRoute.STUDENT_ROUTE_COURSE_GRAPHIC)
                        toUrl.append("&courseId=").append(courseId)
                        toUrl.append("&graphicId=").append(graphicId)
                    }
                    "2" -> {//音频课程
                        val bundleService = Bundle()
                        // courseId and audioId must both be numeric, or nothing opens.
                        val parentId = courseId?.toLongOrNull()
                        val juniorId = audioId?.toLongOrNull()
                        if (parentId != null && juniorId != null) {
                            // Both ids travel to the audio course screen inside one serializable
                            // object under the key "curriculumAudio".
                            bundleService.putSerializable("curriculumAudio", CurriculumEventMusicList(parentId, juniorId))
                            RouterUtil.navigation(
                                activity,
                                "/curriculum/CurriculumCoursePlay",
                                bundleService
                            )
                        }
                    }
                }
            }
        }
        // Only the web branches leave text in toUrl. The title argument is passed as "".
        if (!StringUtil.isEmpty(toUrl.toString())) service.openWebPager(activity, toUrl.toString(), "")

    }

    /**
     * Clears the app-wide login state first, then logs out of the course service when one is
     * provided.
     */
    override fun onLogout() {
        AppUtil.appLogout()

        val service = RouterUtil.provide(ICourseService::class.java)
        service?.logout()
    }

    /**
     * Runs on the main thread because it changes the selected tab. Page 1 selects menu item 0 and
     * page 2 selects menu item 1. Each first calls killAll with this activity's class; other page
     * values and other event types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onEventReceiver(baseEvent: BaseEvent<*>?) {
        if (baseEvent is GoNativePageEvent) {
            when (baseEvent.goNativePage) {
                1 -> {
                    AppManager.getAppManager().killAll(StudentMainActivity::class.java)
                    bottomNavigation.selectedItemId = bottomNavigation.menu.getItem(0).itemId
                }
                2 -> {
                    AppManager.getAppManager().killAll(StudentMainActivity::class.java)
                    bottomNavigation.selectedItemId = bottomNavigation.menu.getItem(1).itemId
                }
            }
        }
    }

    /**
     * Every back press is consumed here. Only a second press while isWaitingExit is still true
     * calls killAll and leaves the app; other keys fall through to the superclass.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isWaitingExit) {
                isWaitingExit = false
                AppManager.getAppManager().killAll()
                return true
            } else {
                ArmsUtils.makeText(activity, "再按一次退出应用")
                // A second back press within 3000 ms exits the app. The flag is cleared on the
                // main thread, so after 3 s a single press only shows the hint
                // again.
                isWaitingExit = true
                window.decorView.postDelayed({ isWaitingExit = false }, 3000)
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }
}
