/*
 * Hosts the teacher home screen: a three-page pager (library, class, my) driven by a bottom
 * navigation bar, plus a dispatcher that turns link parameters into a target screen. Parameters
 * arrive either from a "uri" extra at startup or from an http(s) string returned to
 * onActivityResult, and both paths feed jumpPage. jumpPage either builds a web address to open or
 * starts a native screen. Tab indices 0, 1 and 2 are shared by the pager, the menu and the
 * pageIndexClass and toPage extras, so their order must stay aligned. An event can switch back to
 * the library tab, and logout clears app and course-module state.
 */
package com.calvevan.reading.teacher.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.Fragment
import android.text.TextUtils
import com.alibaba.android.arouter.facade.annotation.Route
import com.jess.arms.integration.AppManager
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
import com.calvevan.reading.teacher.R
import com.calvevan.reading.teacher.adapter.HomeVpAdapter
import com.calvevan.reading.teacher.fragment.home.TeacherClassFragment
import com.calvevan.reading.teacher.fragment.home.TeacherLibraryFragment
import com.calvevan.reading.teacher.fragment.home.TeacherMyFragment
import com.calvevan.webframework.event.GoNativePageEvent
import com.weltato.update.utils.UpdateUtils
import kotlinx.android.synthetic.main.teacher_activity_student_home.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

@BindImmersionBar
@Route(path = "/teacher/TeacherMainActivity")
class TeacherMainActivity : BasicActivity(), IEventBus, LogoutListener {
    /**
     * Set in setupView before initBottomTab registers the reselect listener, which is why the
     * later !! on it holds.
     */
    var lib: TeacherLibraryFragment? = null

    /**
     * Null when the activity has no extras and false when the key is absent; only true opens on
     * the class tab.
     */
    var pageIndexClass: Boolean? = false


    override fun getLayoutId(): Int = R.layout.teacher_activity_student_home

    /**
     * Cases 0, 1, 4 and 5, and the type "1" and "3" branches of case 7, only append to uri, which
     * is opened as a web page at the end. Cases 3 and 6, and type "2", start native screens and
     * leave uri empty, so no page opens. A null or unmatched from, such as 2, does nothing. The
     * parameter names differ from the link keys: parentId carries courseId and juniorId carries
     * audioId.
     */
    private fun jumpPage(
        from: Int?,
        bookId: String?,
        bookName: String?,
        id: String?,
        chapterId: String?,
        classCode: String?,
        type: String?,
        parentId: String?,
        juniorId: String?,
        url: String?,
        graphicId: String?
    ) {
        val uri = StringBuilder()
        uri.clear()
        val openWebPageService = RouterUtil.provide(IOpenWebPageService::class.java)
        
        when (from) {
            //跳转到阅读视频
            0 -> {
                // With an empty bookId nothing is appended, so the final check opens nothing. For
                // example, from 0 and bookId 42 give the H5 domain plus
                // /new-qd-reading/index.html#/reading-video?from=0&bookId=42.
                if (!StringUtil.isEmpty(bookId)) {
                    uri.append(Api.H5_DOMAIN)
                    uri.append("/new-qd-reading/index.html#/reading-video")
                    uri.append("?from=").append(from)
                    uri.append("&bookId=").append(bookId)
                }
            }
            //跳转到书籍详情
            1 -> {
                if (!StringUtil.isEmpty(bookId)) {
                    uri.append(Api.H5_DOMAIN)
                    uri.append("/new-qd-reading/index.html#/details")
                    uri.append("?bookId=").append(bookId)
                }
            }
            //跳转到班级页面
            3 -> {
                if (!StringUtil.isEmpty(classCode)) {
                    this.startActivity<TeacherSearchClassActivity>("classCode" to classCode)
                }
            }
            //跳转到wetchat视频
            4 -> {
                // Uses a fixed address and ignores every parameter.
                uri.append("http://dev.reading.example/wechat-h5/video-h5/index.html")
            }
            //跳转到朗读详情
            5 -> {
                uri.append(WebRoute.ROUTE_READ_ALOUD_DETAIL)
                // The bookId argument is sent as recordId, and the role comes from stored
                // preferences rather than from the link.
                uri.append("recordId=").append(bookId)
                uri.append("&role=").append(SpUtil.getRoleId())
            }
            //跳转到美文聚焦
            6 -> {
                //判断目前app版本是否已安装美文聚焦模块
                val iReadAloudService: IReadAloudService? = RouterUtil.provide(IReadAloudService::class.java)
                // The service is null when the module is not installed, and then nothing opens.
                // bookId and id must be present and numeric, or nothing opens.
                val readBookId = bookId?.toLongOrNull()
                val readId = id?.toLongOrNull()
                if (readBookId != null && readId != null) {
                    // With no service provided, this call is skipped even when both ids parse.
                    iReadAloudService?.startReadAloudMain(
                        activity, readBookId, readId,
                        bookName
                    )
                }
            }
            //跳转到课程详情
            7 -> {
                // A type other than "1", "2" or "3", including null, appends nothing and so opens
                // nothing.
                when (type) {
                    //TYPE，1是视频，2是听听读，3是图文，
                    "1" -> {
                        uri.append(WebRoute.STUDENT_ROUTE_COURSE_VIDEO)
                        uri.append("&courseId=").append(parentId)
                        uri.append("&chapterId=").append(chapterId)
                        uri.append("&url=").append(Uri.encode(url))
                    }
                    "2" -> {
                        // courseId and audioId must both be numeric, or nothing opens.
                        val courseId = parentId?.toLongOrNull()
                        val audioId = juniorId?.toLongOrNull()
                        if (courseId != null && audioId != null) {
                            val bundle = Bundle()
                            // The course player gets both ids in one serializable object under the
                            // curriculumAudio key instead of a web address.
                            bundle.putSerializable(
                                "curriculumAudio",
                                CurriculumEventMusicList(courseId, audioId)
                            )
                            //听听读
                            RouterUtil.navigation(activity, "/curriculum/CurriculumCoursePlay", bundle)
                        }
                    }
                    "3" -> {
                        uri.append(WebRoute.STUDENT_ROUTE_COURSE_GRAPHIC)
                        uri.append("&courseId=").append(parentId)
                        uri.append("&graphicId=").append(graphicId)
                    }
                }
            }
        }
        if (!StringUtil.isEmpty(uri.toString())) {
            openWebPageService.openWebPager(activity, uri.toString(), "")
        }
    }


    override fun setupView() {

        // The target is launched before the tabs are built; the home pager is still set up after
        // it.
        val uri: Uri? = this.intent.extras?.getParcelable("uri")
        if (uri != null) {

            val from = uri.getQueryParameter("from")
            jumpPage(
                if (TextUtils.isEmpty(from)) {
                    0
                } else {
                    from?.toInt()
                },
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

        // 是否跳转到班级页面
        pageIndexClass = intent.extras?.getBoolean("pageIndexClass")

        // The insertion order fixes the tab indices: 0 is library, 1 is class and 2 is my.
        val fragmentList = ArrayList<Fragment>()
        //资源库
         lib = TeacherLibraryFragment()
        fragmentList.add(lib!!)
        //我的班级
        fragmentList.add(TeacherClassFragment())
        //我的
        fragmentList.add(TeacherMyFragment())

        vp_container.adapter =
            HomeVpAdapter(fragmentList, supportFragmentManager)

        if (pageIndexClass == true) {
            vp_container.setCurrentItem(1, false)
            // The navigation listener is not registered yet, so this only highlights the class
            // item; the pager was moved directly on the line above.
            nav_view.selectedItemId = nav_view.menu.getItem(1).itemId
        } else {
            vp_container.setCurrentItem(0, false)
        }

        // With three pages, this keeps every page alive instead of recreating it after swiping
        // away.
        vp_container.offscreenPageLimit = 3

        // 配置底部导航栏
        initBottomTab()

        //检查是否有更新
        UpdateUtils.checkUpdate(activity, this.activity.packageName, false)



    }


    private fun initBottomTab() {
        //消除底部icon着色
        nav_view.itemIconTintList = null
        // Returning true marks the tapped item as selected; an unknown id returns false and leaves
        // the selection unchanged. Pages switch without animation.
        nav_view.setOnNavigationItemSelectedListener { item ->
            when (item.itemId) {
                //资源库
                R.id.navigation_library -> {
                    vp_container.setCurrentItem(0, false)
                    true
                }
                //班级
                R.id.navigation_class -> {
                    vp_container.setCurrentItem(1, false)
                    true
                }
                //我的
                R.id.navigation_my -> {
                    vp_container.setCurrentItem(2, false)
                    true
                }
                else -> {
                    false
                }
            }
        }

        val doubleClick = DoubleClick()
        // Only a fast second tap on the already selected library tab reaches toScroll; reselecting
        // any other tab does nothing.
        nav_view.setOnNavigationItemReselectedListener { item ->
            when (item.itemId) {
                //资源库
                R.id.navigation_library -> {
                    if (doubleClick.isFastDoubleClick()) {
                        lib!!.toScroll()
                    }
                }
            }
        }

        //如果有要去的界面，就跳转
        val toPage = this.intent.extras?.getInt("toPage", -1)
        // A missing key gives -1 and missing extras give null, and both are ignored. Because the
        // listener is now registered, setting selectedItemId also moves the pager. toPage must be
        // a valid menu index; for example, 2 opens the my tab.
        if (toPage != null && toPage != -1) {
            nav_view.selectedItemId = nav_view.menu.getItem(toPage).itemId
        }
    }


    /**
     * Clears app-wide login state first, then the course module's state when that module provides
     * a service.
     */
    override fun onLogout() {
        AppUtil.appLogout()

        //课程模块登出操作
        val courseService: ICourseService? = RouterUtil.provide(ICourseService::class.java)
        courseService?.logout()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onEventReceiver(baseEvent: BaseEvent<*>?) {
        when (baseEvent) {
            //跳转到不同界面
            is GoNativePageEvent -> {
                // Other goNativePage values are ignored. The library tab is chosen through the
                // menu, so the selection listener also moves the pager to page 0.
                if (baseEvent.goNativePage == 1) {
                    //如果跳转资源库界面，先清除掉所有界面
                    AppManager.getAppManager().killAll(TeacherMainActivity::class.java)
                    //跳转到资源库界面
                    nav_view.selectedItemId = nav_view.menu.getItem(0).itemId
                }
            }
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 1 with a successful, non-null result is handled, and only when the
        // returned text is an http or https address.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
            val result = data.getStringExtra("result")
            if (result!!.startsWith("http://") || result.startsWith("https://")) {
                // A missing "from" defaults to "0". A non-numeric value opens nothing.
                val from: Int? = UrlUtil.getParameter(result, "from", "0").toIntOrNull()
                // Absent parameters become empty strings rather than null. jumpPage's emptiness
                // checks and toLongOrNull treat both alike, but the course video and graphic
                // branches still append the empty values, for example courseId=.
                val bookId = UrlUtil.getParameter(result, "bookId", "")
                val bookName = UrlUtil.getParameter(result, "bookName", "")
                val id = UrlUtil.getParameter(result, "id", "")
                val chapterId = UrlUtil.getParameter(result, "chapterId", "")
                val classCode = UrlUtil.getParameter(result, "classCode", "")
                val type = UrlUtil.getParameter(result, "type", "")
                val parentId = UrlUtil.getParameter(result, "courseId", "")
                val juniorId = UrlUtil.getParameter(result, "audioId", "")
                val url = UrlUtil.getParameter(result, "url", "")
                val graphicId = UrlUtil.getParameter(result, "graphicId", "")

                jumpPage(
                    from,
                    bookId,
                    bookName,
                    id,
                    chapterId,
                    classCode,
                    type,
                    parentId,
                    juniorId,
                    url,
                    graphicId
                )
            }
        }
    }
}
