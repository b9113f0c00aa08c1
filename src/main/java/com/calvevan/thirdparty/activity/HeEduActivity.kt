/*
 * Lets a user pick an identity for a third-party education account, then opens either the homework
 * module or the reading module, depending on whether the running package is the reading app.
 * setupView reads the token and user type from the intent, chooses one of two adapters and calls
 * getChildListData. For type 3 the server's reply fills mStudentDataList with students to choose
 * from; for any other type the reply's user is saved to SpUtil and the module opens at once. After
 * a student is ticked and confirm is pressed, onBindViewClick validates the choice and ends in
 * startWisdomWork or startQdreading, which store the session and finish. Problems are shown
 * through NewDialogUtil in reading mode and through ThirdPartyDialog otherwise.
 */
package com.calvevan.thirdparty.activity

import android.text.TextUtils
import android.view.View
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.jess.arms.integration.AppManager
import com.luck.picture.lib.tools.ScreenUtils
import com.project.common.base.BasicActivity
import com.project.common.network.http.HttpManager
import com.project.common.network.listener.HttpOnNextListener
import com.project.common.utils.SpUtil
import com.project.common.utils.ToastUtil
import com.project.common.view.RecyclerViewDivider
import com.calvevan.common.res.router.RouterUtil
import com.calvevan.common.res.utils.AppUtil
import com.calvevan.common.res.utils.DialogUtil
import com.calvevan.common.res.utils.GlideUtil
import com.calvevan.common.res.utils.NewDialogUtil
import com.calvevan.common.res.utils.RxJavaUtil
import com.calvevan.thirdparty.R
import com.calvevan.thirdparty.adapter.HeEduAdapter
import com.calvevan.thirdparty.adapter.HeEduReadingAdapter
import com.calvevan.thirdparty.entity.ParamUserRegisterEntity
import com.calvevan.thirdparty.entity.StudentEntity
import com.calvevan.thirdparty.entity.UserRegisterEntity
import com.calvevan.thirdparty.utils.ApiUtil
import com.calvevan.thirdparty.utils.Constant
import com.calvevan.thirdparty.view.ThirdPartyDialog
import kotlinx.android.synthetic.main.activity_heedu.*

/**
 * @Description 广西和教育绑定帐号
 */
@Route(path = "/thirdparty/HeEduActivity")
class HeEduActivity : BasicActivity(), HeEduAdapter.OnItemCheckListener {

    //是否是培优阅读的广西和教育
    private var isReading = false
    // Token from the intent; getChildListData sends it to the server, and both start methods and
    // the non-parent path store it under "appToken".
    var appToken: String? = null

    // Single list shared by whichever adapter is active; it is passed to setNewData after each
    // change, and the check flags on its items are what the confirm button scans.
    var mStudentDataList: MutableList<StudentEntity> = arrayListOf()
    var mAdapter: HeEduAdapter? = null
    var readingAdapter: HeEduReadingAdapter? = null
    // Index of the last item tapped in HeEduAdapter; after any tap only this index can be checked,
    // so when the confirm scan finds a checked item it is the one here. It stays null until the
    // first tap.
    var clickPosition: Int? = null
    // Name of the chosen student, passed on to the module launcher; it is reset to null before
    // each non-reading confirm scan.
    var name: String? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_heedu
    }

    override fun setupView() {
        // Reading mode is decided by the application's package rather than by an intent extra, so
        // the same screen serves both apps.
        isReading = (application.packageName == Constant.PACKAGE_NAME_READING)
        tv_title.text = "请选择一个身份登录"
        if (isReading) {
            bt_confirm.background = ContextCompat.getDrawable(activity, R.drawable.bg_reading_commit)
        }
        bindViewClickListener(iv_back, bt_confirm, rv_check)

        rv_bindchild.layoutManager = LinearLayoutManager(activity)
        if (isReading) {
            rv_bindchild.addItemDecoration(RecyclerViewDivider(activity, 0, ScreenUtils.dip2px(activity, 16f), 0))
            readingAdapter = HeEduReadingAdapter()
            rv_bindchild.adapter = readingAdapter
        } else {
            mAdapter = HeEduAdapter()
            // Only the homework adapter reports taps back to this activity; the reading adapter
            // keeps its own selectedPosition, which readingCommit reads.
            mAdapter?.saveOnItemCheckListener(this)
            rv_bindchild.adapter = mAdapter
        }

        appToken = intent.getStringExtra("appToken")
        val userType = intent.getStringExtra("userType")
        // The value "1" hides tv_titleOne; any other value, including null, leaves it visible.
        if (TextUtils.equals(userType, "1")) {
            tv_titleOne.visibility = View.GONE
        }
        // Both extras are needed. userType must be a numeric string because it becomes the type
        // sent to the server and compared with 3 in the reply.
        getChildListData(appToken!!, userType.toInt())
    }

    /**
     * 根据身份获取绑定子女
     */
    private fun getChildListData(appToken: String, type: Int) {

        DialogUtil.showProgressDialog(activity, "", "加载中")
        // The second argument tells the server which app is asking: 2 for reading, 1 otherwise.
        // The third is the user type from the intent.
        val paramRegisterEntity = ParamUserRegisterEntity(appToken, if (isReading) 2 else 1, type)
        val observable = ApiUtil.getApiService(activity).getGuangXiUserList(paramRegisterEntity)
        HttpManager.getInstance().doHttpRequest(activity, observable, object : HttpOnNextListener<UserRegisterEntity>() {
            // A failed request closes the progress dialog and leaves the screen; there is no retry
            // here.
            override fun onError(e: Throwable?) {
                super.onError(e)
                DialogUtil.dismissProgressDialog()
                finish()
            }

            override fun onNext(entity: UserRegisterEntity?) {
                DialogUtil.dismissProgressDialog()
                // Type 3 expects a list of students to choose from; every other type is treated as
                // a single user who is logged in directly from userInfo.
                if (type == 3) {
                    // A null reply, a null list or an empty list all count as having no bound
                    // students.
                    if (entity?.studentData == null || entity.studentData?.size == 0) {
                        if (isReading) {
                            NewDialogUtil.showDialog(activity,
                                    "您的帐号尚未绑定孩子，请前往“广西和教育”web端绑定孩子，并完善孩子的学校、班级信息",
                                    "取消", "确定",
                                    NewDialogUtil.LeftButtonClickListener { },
                                    NewDialogUtil.RightButtonClickListener { })
                        } else {
                            // Passing true makes the dialog's button call AppManager.killAll and
                            // route to "/app/login".
                            showConfirmDialog("您的帐号尚未绑定孩子，请前往", "“广西和教育”", "web端绑定孩子，并完善孩子的学校、班级信息", true)
                        }
                    } else {
                        // Clearing and refilling keeps mStudentDataList the same object, which is
                        // then handed to the adapter.
                        mStudentDataList.clear()
                        mStudentDataList.addAll(entity.studentData!!)
                        if (isReading) {
                            showReadingChild()
                        } else {
                            GlideUtil.loadImage(iv_headImg, entity.userInfo?.avatar)
                            tv_nameTv.text = entity.userInfo?.userName
                            tv_phoneTv.text = entity.userInfo?.name
                            mAdapter?.setNewData(mStudentDataList)
                        }
                    }
                } else {
                    // The checks run in order: a missing userInfo first, then a blank name. Either
                    // one stops the flow with a dialog.
                    if (entity?.userInfo == null) {
                        if (isReading) {
                            NewDialogUtil.showDialog(activity,
                                    "很抱歉，没有获取到您的学校、年级、学科信息，请前往“广西和教育”web端完善个人信息",
                                    "取消", "确定",
                                    NewDialogUtil.LeftButtonClickListener { },
                                    NewDialogUtil.RightButtonClickListener { })
                        } else {
                            showConfirmDialog("很抱歉，没有获取到您的学校、年级、学科信息，请前往", "“广西和教育”", "web端完善个人信息", true)
                        }
                        return
                    }
                    // Unlike the previous check, in reading mode the left button of this dialog
                    // also closes the screen.
                    if (TextUtils.isEmpty(entity.userInfo?.name)) {
                        if (isReading) {
                            NewDialogUtil.showDialog(activity,
                                    "很抱歉，没有获取到您的学校、年级、学科信息，请前往“广西和教育”web端完善个人信息",
                                    "取消", "确定",
                                    NewDialogUtil.LeftButtonClickListener { finish() },
                                    NewDialogUtil.RightButtonClickListener { })
                        } else {
                            showConfirmDialog("很抱歉，没有获取到您的学校、年级、学科信息，请前往", "“广西和教育”", "web端完善个人信息", true)
                        }
                        return
                    }
                    // Non-parent sessions are saved with userType "1", whereas the
                    // student-selection path saves "3".
                    SpUtil.setData("userType", "1")
                    SpUtil.setData("appToken", appToken)
                    SpUtil.setData("thirdpartyType", "1")
                    if (isReading) {
                        // The module opens with the user's own name, and this screen then
                        // finishes.
                        AppUtil.startQdreading(activity, entity.userInfo?.name, "")
                    } else {
                        AppUtil.startWisdomWork(activity, entity.userInfo?.name, "")
                    }
                    finish()
                }
            }
        })
    }

    /**
     * 显示培优阅读班级学生列表
     */
    fun showReadingChild() {
        readingAdapter?.setNewData(mStudentDataList)
    }

    /**
     * 提交培优阅读绑定
     */
    private fun readingCommit() {
        // A missing reading adapter ends the method quietly. A value of -1 means no row is
        // selected and leads to a toast.
        val selectedPosition = readingAdapter?.selectedPosition ?: return
        if (selectedPosition != -1) {
            // School and class must both be present before the name is checked. Each failure shows
            // the same message and stops.
            if (TextUtils.isEmpty(mStudentDataList[selectedPosition].schoolName) || TextUtils.isEmpty(mStudentDataList[selectedPosition].className)) {
                NewDialogUtil.showDialog(activity, "很抱歉，没有获取到孩子的学校、班级信息，请前往“广西和教育”web端完善孩子的个人信息",
                        "取消", "确定",
                        NewDialogUtil.LeftButtonClickListener { },
                        NewDialogUtil.RightButtonClickListener { })
                return
            }
            name = mStudentDataList[selectedPosition].name
            if (TextUtils.isEmpty(name)) {
                NewDialogUtil.showDialog(activity, "很抱歉，没有获取到孩子的学校、班级信息，请前往“广西和教育”web端完善孩子的个人信息",
                        "取消", "确定",
                        NewDialogUtil.LeftButtonClickListener { },
                        NewDialogUtil.RightButtonClickListener { })
                return
            }
            startQdreading()
        } else {
            ToastUtil.show(activity, "请选择一个用户")
        }
    }

    /**
     * 弹窗报错提示
     */
    fun showConfirmDialog(defaultColorText: String, blueColorText: String, defaultLastText: String, isBack: Boolean) {
        // isBack decides what the single button does: true calls AppManager.killAll and routes to
        // the login page, while false only closes the dialog.
        val dialog = ThirdPartyDialog(activity)
        dialog.saveText(defaultColorText, blueColorText, defaultLastText)
        dialog.setOnSelectListener(object : ThirdPartyDialog.OnSelectListener {
            override fun onSelect() {
                if (isBack) {
                    dialog.dismiss()
                    AppManager.getAppManager().killAll()
                    RouterUtil.navigation(activity, "/app/login")
                } else {
                    dialog.dismiss()
                }
            }
        })
        dialog.show()
    }

    override fun onBindViewClick(view: View) {
        when (view.id) {
            R.id.iv_back -> {
                onBackPressed()
            }
            R.id.rv_check -> {
                // The checkbox row toggles. Turning it on also clears every student's check flag
                // and refreshes the homework adapter, so the checkbox and a student choice exclude
                // each other.
                if (checkBox.isChecked) {
                    checkBox.isChecked = false
                } else {
                    checkBox.isChecked = true
                    RxJavaUtil.run(object : RxJavaUtil.OnRxAndroidListener<Boolean> {
                        override fun doInBackground(): Boolean {
                            mStudentDataList.map { it.isCheck = false }
                            return true
                        }

                        override fun onFinish(result: Boolean?) {
                            mAdapter?.setNewData(mStudentDataList)
                        }

                        override fun onError(e: Throwable?) {
                        }
                    })
                }
            }
            // In reading mode the selection is handled by readingCommit instead of the checkbox
            // logic below.
            R.id.bt_confirm -> {
                if (isReading) {
                    readingCommit()
                    return
                }
                // When the checkbox is ticked, nothing further runs for this button in the
                // homework branch.
                if (!checkBox.isChecked) {
                    name = null
                    RxJavaUtil.run(object : RxJavaUtil.OnRxAndroidListener<Boolean> {
                        override fun doInBackground(): Boolean {
                            var isCheck = false
                            // If several items were flagged, the last one's name would win;
                            // setOnItemCheckListener keeps at most one flagged.
                            mStudentDataList.map {
                                if (it.isCheck) {
                                    isCheck = true
                                    name = it.name
                                }
                            }
                            return isCheck
                        }

                        override fun onFinish(result: Boolean?) {
                            // The checks run in order: something chosen, then a non-empty name,
                            // then school and class at clickPosition. Only after all three does
                            // startWisdomWork run.
                            if (result!!) {
                                if (TextUtils.isEmpty(name)) {
                                    showConfirmDialog("很抱歉，没有获取到孩子的学校、班级信息，请前往", "“广西和教育”", "web端完善个人信息", false)
                                    return
                                }
                                if (TextUtils.isEmpty(mStudentDataList[clickPosition!!].schoolName) || TextUtils.isEmpty(mStudentDataList[clickPosition!!].className)) {
                                    showConfirmDialog("很抱歉，没有获取到孩子的学校、班级信息，请前往", "“广西和教育”", "web端完善个人信息", false)
                                    return
                                }
                                startWisdomWork()
                            } else {
                                ToastUtil.show(activity, "请选择一个用户")
                            }
                        }

                        override fun onError(e: Throwable?) {
                        }
                    })
                }
            }
        }
    }

    override fun setOnItemCheckListener(position: Int, isCheck: Boolean) {
        clickPosition = position
        RxJavaUtil.run(object : RxJavaUtil.OnRxAndroidListener<Boolean> {
            override fun doInBackground(): Boolean {
                // isCheck is the item's state before the tap, so this toggles it. With three items
                // and a tap on index 1 while it is unchecked, the flags become false, true, false;
                // tapping index 1 again while checked makes all of them false. Every other item is
                // always unchecked.
                for (index in 0 until mStudentDataList.size) {
                    mStudentDataList[index].isCheck = index == position && !isCheck
                }
                return true
            }

            override fun onFinish(result: Boolean?) {
                mAdapter?.setNewData(mStudentDataList)
            }

            override fun onError(e: Throwable?) {
            }
        })
    }

    /**
     * 进入智慧作业
     */
    private fun startWisdomWork() {
        // The student path saves userType "3" with the token, then opens the homework module with
        // the chosen name and closes this screen.
        SpUtil.setData("userType", "3")
        SpUtil.setData("appToken", appToken)
        SpUtil.setData("thirdpartyType", "1")
        AppUtil.startWisdomWork(activity, name, "")
        finish()
    }

    /**
     * 进入培优阅读
     */
    private fun startQdreading() {
        // Stores the same values as startWisdomWork but opens the reading module.
        SpUtil.setData("userType", "3")
        SpUtil.setData("appToken", appToken)
        SpUtil.setData("thirdpartyType", "1")
        AppUtil.startQdreading(activity, name, "")
        finish()
    }
}
