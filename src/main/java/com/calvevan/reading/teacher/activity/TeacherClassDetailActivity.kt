/*
 * Shows one class's detail screen to a teacher: a collapsible header with the class photo, display
 * name and member counts, above four swipeable tabs. The class arrives as a ClassEntity extra, is
 * stored in classEntity and classId by setupView, and both are needed by the click handlers and by
 * getClassInfo. Bus events refresh the header, either straight from web page arguments or by
 * fetching the class again by classId, and a contact event also reloads the contact tab. The top
 * bar swaps between expanded and collapsed looks as the app bar scrolls.
 */
package com.calvevan.reading.teacher.activity

import android.support.design.widget.AppBarLayout
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jess.arms.integration.EventBusManager
import com.project.common.aop.SingleClick
import com.project.common.api.Api
import com.project.common.base.BaseEvent
import com.project.common.base.BasicActivity
import com.project.common.event.IEventBus
import com.project.common.network.http.HttpManager
import com.project.common.network.listener.HttpOnNextListener
import com.project.common.utils.immbersionbar.BindImmersionBar
import com.calvevan.common.res.entity.ClassEntity
import com.calvevan.common.res.entity.CreateClassResultEntity
import com.calvevan.common.res.utils.ApiUtil
import com.calvevan.common.res.utils.AppBarStateChangeListener
import com.calvevan.common.res.utils.AppConfig
import com.calvevan.common.res.utils.GlideUtil
import com.calvevan.reading.teacher.R
import com.calvevan.reading.teacher.adapter.ClassDetailAdapter
import com.calvevan.reading.teacher.event.RefreshClassContactEvent
import com.calvevan.reading.teacher.event.RefreshTeacherClassEvent
import com.calvevan.reading.teacher.fragment.class_detail.ClassContactFragment
import com.calvevan.reading.teacher.fragment.class_detail.ClassDynamicFragment
import com.calvevan.reading.teacher.fragment.class_detail.ClassNotificationFragment
import com.calvevan.reading.teacher.fragment.class_detail.ClassTaskFragment
import com.calvevan.webframework.WebPageActivity
import com.calvevan.webframework.event.WebFrameEvent
import com.weltato.record.VoiceManager
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

@BindImmersionBar
class TeacherClassDetailActivity : BasicActivity(), IEventBus {
    /**
     * The four page indexes must match the order in which initViewPager adds fragments: dynamic 0,
     * task 1, notification 2, contact 3.
     */
    var PAGE_TASK: Int = 1
    var PAGE_NOTIFICATION: Int = 2
    var PAGE_CONTACT: Int = 3
    var PAGE_DYNAMIC: Int = 0

    /**
     * Kept so a RefreshClassContactEvent can reload this one tab; it stays null until
     * initViewPager runs.
     */
    private var classContactFragment: ClassContactFragment? = null

    @SingleClick
    override fun onBindViewClick(view: View) {
        when (view.id) {
            R.id.iv_title_back, R.id.iv_back -> {
                // Posted before finish so listeners can reload their class lists.
                EventBusManager.getInstance().post(RefreshTeacherClassEvent(this.javaClass))
                finish()
            }
            // The settings web page gets the class id, plus gxuser=1 only when
            // AppConfig.isOtherLogin is true.
            R.id.iv_class_setting ->
                WebPageActivity.openWebPage(this,
                        Api.H5_DOMAIN + "/new-qd-reading/index.html#classIndex/information" + "?classId=" + classId + if (AppConfig.isOtherLogin) "&gxuser=1" else "")
            R.id.iv_new_notification ->
                PublishTaskActivity.open(activity)
            // Copies code, image, name, alias and id into the entity type the invite screen reads
            // under the key "classEntity".
            R.id.tv_invite_member -> {
                var classEntity: CreateClassResultEntity = CreateClassResultEntity()
                classEntity.code = this.classEntity.code
                classEntity.image = this.classEntity.image
                classEntity.name = this.classEntity.name
                classEntity.alias = this.classEntity.alias
                classEntity.id = this.classEntity.id

                this@TeacherClassDetailActivity.startActivity<InviteMemberActivity>("classEntity" to classEntity)
            }
        }
    }

    var classId: Long = 0
    /**
     * Set in setupView and replaced by getClassInfo, so reading it before setupView throws.
     */
    lateinit var classEntity: ClassEntity
    var createrId: Long = 0
    override fun getLayoutId(): Int {
        return R.layout.teacher_activity_class_detail
    }

    override fun setupView() {
        bindViewClickListener(findViewById(R.id.iv_title_back), findViewById(R.id.iv_class_setting),
                findViewById(R.id.iv_new_notification), findViewById(R.id.iv_back), findViewById(R.id.tv_invite_member))
        // The extra must be present; a missing extra fails this cast and throws.
        classEntity = intent.getSerializableExtra("classEntity") as ClassEntity
        createrId = classEntity.createrId
        classId = classEntity.id
        // A non-empty alias wins over the name: alias "" with name "Class 3" shows "Class 3".
        findViewById<TextView>(R.id.tv_class_title).text = if (TextUtils.isEmpty(classEntity.alias)) (classEntity.name) else (classEntity.alias)
        findViewById<TextView>(R.id.tv_class_name).text = if (TextUtils.isEmpty(classEntity.alias)) (classEntity.name) else (classEntity.alias)

        val imageView = findViewById<ImageView>(R.id.iv_class_photo)
        GlideUtil.loadImage(imageView, classEntity.image, R.drawable.public_icon_placeholder, R.drawable.teacher_ic_class_default)
        // Shows the teacher count and student count from the entity.
        findViewById<TextView>(R.id.tv_student_number).text = "老师${classEntity.teacherCount}人  学生${classEntity.studentCount}人"
        initTopBar()
        initViewPager()
    }

    private fun initViewPager() {
        val list: MutableList<Fragment> = mutableListOf()
        list.add(ClassDynamicFragment())
        list.add(ClassTaskFragment())
        list.add(ClassNotificationFragment())
        classContactFragment = ClassContactFragment()
        list.add(classContactFragment!!)

        findViewById<ViewPager>(R.id.vp_container).adapter = ClassDetailAdapter(list, supportFragmentManager)
        // With four pages, a limit of 3 keeps every tab's fragment alive while swiping.
        findViewById<ViewPager>(R.id.vp_container).offscreenPageLimit = 3
        findViewById<TabLayout>(R.id.tab_layout).setupWithViewPager(findViewById<ViewPager>(R.id.vp_container))
        findViewById<ViewPager>(R.id.vp_container).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(p0: Int) {

            }

            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {

            }

            // The new-notification button shows only on the task and notification tabs. This is
            // not called for the first page, so its starting visibility comes from the layout.
            override fun onPageSelected(position: Int) {
                findViewById<ImageView>(R.id.iv_new_notification).visibility = if (position == PAGE_TASK || position == PAGE_NOTIFICATION)
                    View.VISIBLE
                else
                    View.GONE
            }
        })
    }

    private fun initTopBar() {
        findViewById<AppBarLayout>(R.id.abl_bar).addOnOffsetChangedListener(object : AppBarStateChangeListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout?, state: State?) {
                // Collapsed shows the compact title bar on a white status bar background. Any
                // other state hides it and restores the setting background.
                if (state === State.COLLAPSED) {
                    findViewById<RelativeLayout>(R.id.rl_title_bar).visibility = View.VISIBLE
                    findViewById<View>(R.id.status_bar_view).background = resources.getDrawable(R.drawable.teacher_shape_white_bg)
                } else {
                    findViewById<RelativeLayout>(R.id.rl_title_bar).visibility = View.GONE
                    findViewById<View>(R.id.status_bar_view).background = resources.getDrawable(R.drawable.teacher_ic_setting_bg)
                }
            }
        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onEventReceiver(baseEvent: BaseEvent<*>?) {
        // Only keys with non-empty values update the header, and only tv_class_name changes here,
        // not tv_class_title.
        if (baseEvent is WebFrameEvent) {
            val map = jsonToMap(baseEvent)
            if (!TextUtils.isEmpty(map["className"])) {
                findViewById<TextView>(R.id.tv_class_name).text = map["className"]
            }
            if (!TextUtils.isEmpty(map["classImg"])) {
                GlideUtil.loadImage(findViewById<ImageView>(R.id.iv_class_photo),
                        map["classImg"], R.drawable.public_icon_placeholder, R.drawable.teacher_ic_class_default)
            }
        } else if (baseEvent is RefreshClassContactEvent) {
            classContactFragment?.getClassTeacher()
            getClassInfo()
        } else if (baseEvent is RefreshTeacherClassEvent) {
            getClassInfo()
        }
    }

    /**
     * Fetches the class by classId and, on a non-null result, replaces classEntity, so a later
     * invite uses the fresh data. The header is then redrawn with the same alias-over-name rule.
     * Unlike setupView, the photo load passes 0 as its placeholder.
     */
    private fun getClassInfo() {
        HttpManager.getInstance().doHttpRequest(this, ApiUtil.getApiService(this).getClassDetail(classId), object : HttpOnNextListener<ClassEntity>() {
            override fun onNext(result: ClassEntity?) {
                if (result != null) {
                    classEntity = result
                    findViewById<TextView>(R.id.tv_class_title).text = if (TextUtils.isEmpty(classEntity.alias)) (classEntity.name) else (classEntity.alias)
                    findViewById<TextView>(R.id.tv_class_name).text = if (TextUtils.isEmpty(classEntity.alias)) (classEntity.name) else (classEntity.alias)

                    GlideUtil.loadImage(findViewById<ImageView>(R.id.iv_class_photo), classEntity.image, 0, R.drawable.teacher_ic_class_default)
                    findViewById<TextView>(R.id.tv_student_number).text = "老师${classEntity.teacherCount}人  学生${classEntity.studentCount}人"
                }
            }
        })
    }

    /**
     * Serializes event.entity.args to JSON and parses it back, so args of any runtime type become
     * a String-to-String map without casting.
     */
    fun jsonToMap(event: WebFrameEvent): Map<String, String> {
        val gson = com.google.gson.Gson()
        val type = object : TypeToken<Map<String, String>>() {}.type
        return gson.fromJson<Map<String, String>>(gson.toJson(event.entity.args), type)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pauses the shared VoiceManager player when this screen is destroyed.
        VoiceManager.getInstance().pausePlay()
    }
}
