/*
 * Collects a school, a term (学段), a grade and a class number, then submits them to create a class
 * for the signed-in user. The school comes either from the user profile at setup or from a
 * SendSchoolResultEvent on the event bus. The term, grade and class lists are shown in wheel
 * dialogs, and the grade and class pickers check for a school first. Each picker sets its own
 * selected flag and then calls checkCreateBtnEnable. The create button only submits once all three
 * flags are true. If the server reports that the class already exists, the user can ask to join
 * that class instead.
 */
package com.calvevan.reading.activity

import android.annotation.TargetApi
import android.content.DialogInterface
import android.view.View
import android.widget.Toast

import com.jess.arms.integration.EventBusManager
import com.project.common.base.BaseEvent
import com.project.common.base.BasicActivity
import com.project.common.event.IEventBus
import com.project.common.network.http.HttpManager
import com.project.common.network.listener.HttpOnNextListener
import com.project.common.utils.SpUtil
import com.calvevan.common.res.entity.ClassEntity
import com.calvevan.common.res.entity.CreateClassEntity
import com.calvevan.common.res.entity.CreateClassResultEntity
import com.calvevan.common.res.entity.SchoolEntity
import com.calvevan.common.res.entity.TermEntity
import com.calvevan.common.res.entity.UserJoinClassEntity
import com.calvevan.common.res.utils.ApiUtil
import com.calvevan.common.res.utils.DialogUtil
import com.calvevan.common.res.utils.WheelViewUtils
import com.calvevan.reading.R
import com.calvevan.reading.event.RefreshClassListEvent
import com.calvevan.reading.event.SendSchoolResultEvent

import kotlinx.android.synthetic.main.activity_create_class.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.internals.AnkoInternals

/**
 * 创建班级页
 */
class CreateClassActivity : BasicActivity(), IEventBus {

    /**
     * Null until a school is known; the grade, term and class pickers and createClass all rely on
     * it being set.
     */
    var schoolEntity: SchoolEntity? = null
    /**
     * These three flags gate checkCreateBtnEnable and the create click, and only their pickers set
     * them true.
     */
    var classSelected = false
    var termCodeSelected = false
    var yearClassSelected = false
    var className = ""
    /**
     * Defaults to 1, so getClassYearData slices the list as for term 1 until a term has been
     * picked.
     */
    var termId: Long = 1 // 学段ID
    /**
     * Holds the id of the chosen ClassEntity from the grade list, not its position in the wheel.
     */
    var yearClass = 1 // 年级ID

    override fun setupView() {
        bindViewClickListener(
                findViewById(R.id.siv_school),
                findViewById(R.id.siv_term_code),
                findViewById(R.id.siv_class_year),
                findViewById(R.id.siv_start_year),
                findViewById(R.id.siv_class),
                findViewById(R.id.btn_create_class)
        )
        tv_bar_title.text = "创建班级"
        // When the profile already carries a school, it is filled in and the school row is made
        // unclickable and loses its arrow, so SetProvinceActivity cannot be opened from here.
        if (SpUtil.getUser().schoolInfo != null) {
            siv_school.setRightText(SpUtil.getUser().schoolInfo.name)
            this.schoolEntity = SchoolEntity().apply {
                // Only the id is copied, because createClass and getClassYearData read nothing
                // else from schoolEntity.
                id = SpUtil.getUser().schoolInfo.id.toLong()
            }
            siv_school.isClickable = false
            siv_school.setIsShowRightIcon(false)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_create_class

    override fun onBindViewClick(view: View) {
        when (view.id) {
            R.id.siv_school -> AnkoInternals.internalStartActivity(this, SetProvinceActivity::class.java, arrayOf())
            R.id.siv_term_code -> getTermCodeData()
            R.id.siv_class_year -> getClassYearData()
            R.id.siv_class -> getClassListData()
            R.id.btn_create_class -> {
                // The flags are checked again here, so a click while any selection is missing does
                // nothing.
                if (yearClassSelected && termCodeSelected && classSelected) {
                    createClass()
                }
            }
        }
    }

    private fun createClass() {
        val entity = CreateClassEntity()
        entity.createrId = SpUtil.getUserId()
        // The non-null assertion relies on a school being set; any true flag implies one, since
        // every picker that sets a flag requires a school.
        entity.organizationId = schoolEntity!!.id
        entity.name = className
        entity.yearClass = yearClass
        entity.termId = termId
        // productType is always sent as 0 from this screen.
        entity.productType = 0
        HttpManager.getInstance().doHttpRequest(this,
                ApiUtil.getApiService(this).createClass(entity),
                object : HttpOnNextListener<CreateClassResultEntity>() {
                    override fun onNext(t: CreateClassResultEntity) {
                        // On success the new-class result is passed to CreateClassSuccessActivity
                        // under the key "classEntity", and this screen closes.
                        if (t.isCreateSuccess) {
                            EventBusManager.getInstance().post(RefreshClassListEvent(javaClass))
                            AnkoInternals.internalStartActivity(this@CreateClassActivity,
                                    CreateClassSuccessActivity::class.java,
                                    arrayOf(Pair("classEntity", t)))
                            finish()
                        } else {
                            // addStatus 1 or 3 offers to join the existing class with id t.id, and
                            // 2 only says the user is already a member. Any other value shows
                            // nothing.
                            when (t.addStatus) {
                                1, 3 -> {
                                    DialogUtil.showAlertDialog(this@CreateClassActivity,
                                            "班级已经存在，是否加入此班", "", "加入", "取消",
                                            DialogInterface.OnClickListener { dialog, _ ->
                                                dialog.cancel()
                                                applyAddClass(t.id)
                                            },
                                            DialogInterface.OnClickListener { dialog, _ ->
                                                dialog.cancel()
                                            })
                                }

                                2 -> {
                                    DialogUtil.showAlertDialog(this@CreateClassActivity,
                                            "您已在此班", "", "", "知道了",
                                            null, DialogInterface.OnClickListener { dialog, _ -> dialog.cancel() })
                                }
                            }
                        }
                    }
                })
    }

    /**
     * Sends a join request that pairs the class id (slaveId) with the current user (masterId). On
     * reply it shows the server's text as a toast, posts a refresh event and closes this screen.
     */
    internal fun applyAddClass(classId: Long) {
        val entity = UserJoinClassEntity()
        entity.slaveId = classId
        entity.masterId = SpUtil.getUserId()

        HttpManager.getInstance().doHttpRequest(this, ApiUtil.getApiService(this).applyJoinClass(entity),
                object : HttpOnNextListener<String>() {
                    override fun onNext(t: String) {
                        Toast.makeText(this@CreateClassActivity, t, Toast.LENGTH_SHORT).show()
                        EventBusManager.getInstance().post(RefreshClassListEvent(javaClass))
                        finish()
                    }
                })
    }

    private fun getClassListData() {
        if (schoolEntity == null) {
            Toast.makeText(this, "请先选择学校", Toast.LENGTH_SHORT).show()
            return
        }
        val list = ArrayList<String>()
        // The class names are built locally as "1班" through "30班", so no request is made, and
        // className is the literal label that was picked.
        for (i in 1..30) {
            list.add("${i}班")
        }
        val utils = WheelViewUtils(this)
        utils.setWheelViewItemDatas(list)
        utils.setDialogTitle("选择班级")
        utils.showWheelView()
        utils.setOnWheelSelectedCallBack(object : WheelViewUtils.OnWheelSelectedCallBack {
            override fun callBack(selected: Int) {
                className = list[selected]
                classSelected = true
                siv_class.setRightText(className)
                checkCreateBtnEnable()
            }
        })
    }

    private fun getClassYearData() {
        if (schoolEntity == null) {
            Toast.makeText(this, "请先选择学校", Toast.LENGTH_SHORT).show()
            return
        }
        HttpManager.getInstance().doHttpRequest(this,
                if (schoolEntity != null) ApiUtil.getApiService(this).getClassList(schoolEntity!!.id) else null,
                object : HttpOnNextListener<List<ClassEntity>>() {
                    override fun onNext(t: List<ClassEntity>) {
                        // The names keep the server's order, so a name's position in list matches
                        // its position in t.
                        var list: MutableList<String> = ArrayList()
                        for (entity in t) {
                            list.add(entity.name)
                        }
                        // Slices the grade list by term: term 1 gives entries 0–5, term 2 gives
                        // 6–8 and term 3 gives 9–11. This assumes the server returns at least 12
                        // grades in that order, since a shorter list makes subList throw. Any
                        // other term id leaves the full list.
                        when (termId.toInt()) {
                            1 -> list = list.subList(0, 6)
                            2 -> list = list.subList(6, 9)
                            3 -> list = list.subList(9, 12)
                        }
                        val utils = WheelViewUtils(this@CreateClassActivity)
                        utils.setDialogTitle("选择年级")
                        utils.setWheelViewItemDatas(list)
                        utils.showWheelView()
                        utils.setOnWheelSelectedCallBack(object : WheelViewUtils.OnWheelSelectedCallBack {
                            override fun callBack(selected: Int) {
                                // Maps the wheel position back to t using the same offsets as the
                                // slice. For example, with termId 2, picking the second row
                                // (selected 1) reads t[7].
                                var index = 0
                                when (termId.toInt()) {
                                    1 -> index += 0
                                    2 -> index += 6
                                    3 -> index += 9
                                }
                                siv_class_year.setRightText(t[selected + index].name)
                                // The start-year row shows the grades field of the same
                                // ClassEntity that was chosen for the grade.
                                siv_start_year.setRightText(t[selected + index].grades)
                                yearClass = t[selected + index].id.toInt()
                                yearClassSelected = true
                                checkCreateBtnEnable()
                            }
                        })
                    }
                })
    }

    @TargetApi(21)
    internal fun checkCreateBtnEnable() {
        if (yearClassSelected && termCodeSelected && classSelected) {
            btn_create_class.isEnabled = true
            btn_create_class.background = this.getDrawable(R.drawable.shape_login_button_bg)
        } else {
            btn_create_class.isEnabled = false
            btn_create_class.background = this.getDrawable(R.drawable.ic_change_pwd_confirm_nor)
        }
    }

    //展示学段信息供选择
    private fun getTermCodeData() {
        // The term list does not depend on the school, but a school is still required first, which
        // keeps the picking order school → term → grade.
        if (schoolEntity == null) {
            Toast.makeText(this, "请先选择学校", Toast.LENGTH_SHORT).show()
            return
        }
        HttpManager.getInstance().doHttpRequest(this, ApiUtil.getApiService(this).termList,
                object : HttpOnNextListener<List<TermEntity>>() {
                    override fun onNext(t: List<TermEntity>) {
                        val list = ArrayList<String>()
                        for (entity in t) {
                            list.add(entity.name)
                        }
                        val utils = WheelViewUtils(this@CreateClassActivity)
                        utils.setDialogTitle("选择学段")
                        utils.setWheelViewItemDatas(list)
                        utils.showWheelView()
                        utils.setOnWheelSelectedCallBack(object : WheelViewUtils.OnWheelSelectedCallBack {
                            override fun callBack(selected: Int) {
                                siv_term_code.setRightText(t[selected].name)
                                // termId is changed here, but a grade chosen earlier is kept,
                                // along with yearClass and its flag.
                                termId = t[selected].id
                                termCodeSelected = true
                                checkCreateBtnEnable()
                            }
                        })
                    }
                })
    }

    /**
     * Runs on the main thread because it updates a view. Events of any other type are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onEventReceiver(baseEvent: BaseEvent<*>?) {
        when (baseEvent) {
            is SendSchoolResultEvent -> {
                // The whole SchoolEntity from the event replaces any preset one, and createClass
                // later sends its id.
                this.schoolEntity = baseEvent.schoolEntity
                siv_school.setRightText(baseEvent.schoolEntity.name)
            }
        }
    }
}
