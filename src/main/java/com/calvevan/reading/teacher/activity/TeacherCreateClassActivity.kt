/*
 * Runs the teacher's "create class" screen, where the user picks a school, a term, a grade and a
 * class number and then submits them. The school comes from the stored user or from a
 * SendSchoolResultEvent sent back after SetProvinceActivity. Each picker loads its options, shows
 * a WheelViewUtils dialog and, on selection, stores the choice in the activity's fields and calls
 * checkCreateBtnEnable. createClass sends the stored fields. If the class already exists, the
 * server's addStatus can lead to applyAddClass. Pick the term before the grade, because the grade
 * list is sliced by termId and changing the term clears the grade.
 */
package com.calvevan.reading.teacher.activity

import android.annotation.TargetApi
import android.content.DialogInterface
import android.os.Build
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
import com.calvevan.reading.teacher.R
import com.calvevan.reading.teacher.event.RefreshClassListEvent
import com.calvevan.reading.teacher.event.SendSchoolResultEvent

import kotlinx.android.synthetic.main.teacher_activity_create_class.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

class TeacherCreateClassActivity : BasicActivity() , IEventBus {
    override fun getLayoutId(): Int = R.layout.teacher_activity_create_class

    override fun setupView() {
        bindViewClickListener(siv_school, siv_term_code, siv_class_year, siv_start_year, siv_class, btn_create_class)
        tv_teacher_title.text = "创建班级"

        val user = SpUtil.getUser()
        // A user with stored school info gets that school fixed: the row stops responding to
        // clicks and loses its arrow. schoolEntity gets only its id, which is the only field
        // createClass reads.
        if(user.schoolInfo != null) {
            siv_school.setRightText(SpUtil.getUser().schoolInfo.name)
            schoolEntity = SchoolEntity()
            schoolEntity!!.id = SpUtil.getUser().schoolInfo.id.toLong()
            siv_school.isClickable = false
            siv_school.setIsShowRightIcon(false)
        }
    }

    /**
     * This stays null until a school is known. Each picker checks it and shows a toast instead of
     * opening.
     */
    var schoolEntity: SchoolEntity? = null
    /**
     * Together with yearClassSelected and termCodeSelected, this flag gates both the create
     * button's enabled state and the click handler.
     */
    var classSelected = false
    var yearClassSelected = false
    var termCodeSelected = false

    var className = ""
    /**
     * The default of 1 means that, before any term is picked, the grade picker slices the list as
     * term 1.
     */
    var termId = 1L
    /**
     * Holds the id of the chosen ClassEntity grade, not its position in the wheel.
     */
    var yearClass = 1


    override fun onBindViewClick(view: View) {
        when (view.id) {
            R.id.siv_school -> {
                // The chosen school comes back as a SendSchoolResultEvent, handled in
                // onEventReceiver.
                startActivity<SetProvinceActivity>()
            }
            R.id.siv_term_code -> getTermCodeData()
            R.id.siv_class_year -> getClassYearData()
            R.id.siv_class -> getClassListData()
            // The flags are checked again here, so a tap does nothing unless all three selections
            // have been made.
            R.id.btn_create_class -> if (yearClassSelected && termCodeSelected && classSelected) createClass()
        }
    }

    /**
     * 创建班级
     */
    private fun createClass() {
        val createClassEntity = CreateClassEntity()
        createClassEntity.createrId = SpUtil.getUserId()
        // The pickers refuse to open while schoolEntity is null, so the flags can only all be true
        // after it was set.
        createClassEntity.organizationId = schoolEntity!!.id
        createClassEntity.name = className
        createClassEntity.yearClass = yearClass
        createClassEntity.termId = termId
        createClassEntity.productType = 0
        val apiService = ApiUtil.getApiService(this)
        val observable = apiService.createClass(createClassEntity)
        HttpManager.getInstance().doHttpRequest(this, observable, object : HttpOnNextListener<CreateClassResultEntity>(){
            override fun onNext(t: CreateClassResultEntity) {
                // On success, the class list is told to refresh through the event bus. This screen
                // then closes and the success screen opens with the result as the "classEntity"
                // extra.
                if (t.isCreateSuccess) {
                    EventBusManager.getInstance().post(RefreshClassListEvent(javaClass))
                    finish()
                    startActivity<TeacherCreateClassSuccessActivity>(
                            "classEntity" to t
                    )
                } else {

                    // Statuses 1 and 3 offer to join the returned class id through applyAddClass,
                    // and status 2 shows a single-button notice. Any other status shows nothing.
                    when (t.addStatus) {
                        1, 3 -> DialogUtil.showAlertDialog(this@TeacherCreateClassActivity, "班级已经存在，是否加入此班", "", "加入", "取消", DialogInterface.OnClickListener { dialog, which ->
                            dialog.cancel()
                            applyAddClass(t.id)
                        },  DialogInterface.OnClickListener { dialog, which -> dialog.cancel() })
                        2 -> DialogUtil.showAlertDialog(this@TeacherCreateClassActivity, "您已在此班", "", "", "知道了", null, DialogInterface.OnClickListener { dialog, which -> dialog.cancel() })
                    }
                }
            }
        })
    }

    /**
     * 加入班级
     */
    fun applyAddClass(classId: Long) {
        // The join request pairs the class id as slaveId with the current user id as masterId.
        val userJoinClassEntity = UserJoinClassEntity()
        userJoinClassEntity.slaveId = classId
        userJoinClassEntity.masterId = SpUtil.getUserId()
        val apiService = ApiUtil.getApiService(this)
        val observable = apiService.applyJoinClass(userJoinClassEntity)
        HttpManager.getInstance().doHttpRequest(this, observable, object : HttpOnNextListener<String>() {
            override fun onNext(t: String) {
                // Shows the server's reply text, then refreshes the class list and closes, like
                // the success path but without the success screen.
                Toast.makeText(this@TeacherCreateClassActivity, t, Toast.LENGTH_SHORT).show()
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
        // The class names are built locally rather than fetched. For example, wheel position 4
        // gives className "5班", which is sent as-is.
        val arrayList = arrayListOf<String>()
        for (i in 1..30) {
            arrayList.add("${i}班")
        }
        val ww = WheelViewUtils(this)
        ww.setWheelViewItemDatas(arrayList)
        ww.setDialogTitle("选择班级")
        ww.showWheelView()
        ww.setOnWheelSelectedCallBack(object : WheelViewUtils.OnWheelSelectedCallBack { override fun callBack(position: Int) {
            className = arrayList[position]
            classSelected = true
            siv_class.setRightText(className)
            checkCreateBtnEnable()
        }})
    }

    private fun getClassYearData() {
        if (schoolEntity == null) {
            Toast.makeText(this, "请先选择学校", Toast.LENGTH_SHORT).show()
            return
        }
        // Because of the null check above, this let always runs, so the request gets a real
        // observable.
        var observable = schoolEntity?.id?.let {
            val apiService = ApiUtil.getApiService(this)
            apiService.getClassList(it)
        }
        HttpManager.getInstance().doHttpRequest(this, observable, object : HttpOnNextListener<List<ClassEntity>>() {
            override fun onNext(t: List<ClassEntity>) {
                val arrayList = arrayListOf<String>()
                for (entity in t) {
                    arrayList.add(entity.name)
                }

                // Each term only offers its own range of grades
                var list: MutableList<String> = arrayList
                // The slices rely on the server returning grades in a fixed order with enough
                // entries. Term 1 uses indices 0 to 5, term 2 uses 6 to 8, term 3 uses 9 to 11,
                // and any other termId uses the whole list.
                when (termId.toInt()) {
                    1 -> list = arrayList.subList(0, 6)
                    2 -> list = arrayList.subList(6, 9)
                    3 -> list = arrayList.subList(9, 12)
                }

                val ww = WheelViewUtils(this@TeacherCreateClassActivity)
                ww.setDialogTitle("选择年级")
                ww.setWheelViewItemDatas(list)
                ww.showWheelView()
                ww.setOnWheelSelectedCallBack(object : WheelViewUtils.OnWheelSelectedCallBack { override fun callBack(position: Int) {
                    // The wheel position is relative to the slice, so the slice's start is added
                    // back to index the full list t. For example, term 2 and position 1 give t[7].
                    // The three whens use the same offsets for the name, the start-year text and
                    // the id.
                    when (termId.toInt()) {
                        1 -> siv_class_year.setRightText(t[position + 0].name)
                        2 -> siv_class_year.setRightText(t[position + 6].name)
                        3 -> siv_class_year.setRightText(t[position + 9].name)
                        else -> siv_class_year.setRightText(t[position].name)
                    }
                    when (termId.toInt()) {
                        1 -> siv_start_year.setRightText(t[position + 0].grades)
                        2 -> siv_start_year.setRightText(t[position + 6].grades)
                        3 -> siv_start_year.setRightText(t[position + 9].grades)
                        else -> siv_start_year.setRightText(t[position].grades)
                    }
                    when (termId.toInt()) {
                        1 -> yearClass = t[position + 0].id.toInt()
                        2 -> yearClass = t[position + 6].id.toInt()
                        3 -> yearClass = t[position + 9].id.toInt()
                        else -> yearClass = t[position].id.toInt()
                    }
                    yearClassSelected = true
                    checkCreateBtnEnable()
                }})
            }
        })
    }

    /**
     * Context.getDrawable(int) needs API 21, and this annotation tells lint the method targets
     * that level.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    fun checkCreateBtnEnable() {
        // The enabled state and the background are switched together, so the button always looks
        // the way it behaves.
        if(yearClassSelected && termCodeSelected && classSelected) {
            btn_create_class.isEnabled = true
            btn_create_class.background = getDrawable(R.drawable.teacher_button_selected_bg)
        } else {
            btn_create_class.isEnabled = false
            btn_create_class.background = getDrawable(R.drawable.ic_btn_normal)

        }
    }

    private fun getTermCodeData() {
        if (schoolEntity == null) {
            Toast.makeText(this, "请先选择学校", Toast.LENGTH_SHORT).show()
            return
        }

        val apiService = ApiUtil.getApiService(this)
        val observable = apiService.getTermList()
        HttpManager.getInstance().doHttpRequest(this, observable, object : HttpOnNextListener<List<TermEntity>>() {
            override fun onNext(t: List<TermEntity>) {
                val arrayList = arrayListOf<String>()
                for (termEntity in t) {
                    arrayList.add(termEntity.name)
                }
                val ww = WheelViewUtils(this@TeacherCreateClassActivity)
                ww.setDialogTitle("选择学段")
                ww.setWheelViewItemDatas(arrayList)
                ww.showWheelView()
                ww.setOnWheelSelectedCallBack(object : WheelViewUtils.OnWheelSelectedCallBack { override fun callBack(position: Int) {
                    siv_term_code.setRightText(t[position].name)
                    // This compares the new term with the old one before termId is overwritten.
                    // Only a real change of term clears the grade flag and both grade rows, since
                    // the old grade may not exist in the new slice. Picking the same term again
                    // keeps the grade.
                    if (termId != t[position].id) {
                        yearClassSelected = false
                        siv_class_year.setRightText("")
                        siv_start_year.setRightText("")
                    }
                    termId = t[position].id
                    termCodeSelected = true
                    checkCreateBtnEnable()
                }})
            }
        })
    }

    /**
     * Delivery on the main thread lets the handler update views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onEventReceiver(baseEvent: BaseEvent<*>?) {
        // Only school results are handled, and other event types are ignored. A new school
        // replaces schoolEntity, but the term, grade and class selections stay as they were.
        if(baseEvent is SendSchoolResultEvent) {
            schoolEntity = baseEvent.schoolEntity
            siv_school.setRightText(baseEvent.schoolEntity.name)
        }
    }
}
