/*
 * Lets a newly registered user choose student or teacher. Tapping an image records the role and
 * swaps both images, and the confirm button does nothing until a role is chosen. Confirming sends
 * the role together with the stored user id. Only from that request's onNext does the user detail
 * request start. Its result is stored in SpUtil before AddClassActivity opens with the chosen role
 * and this screen closes.
 */
package com.calvevan.reading.activity

import android.annotation.TargetApi
import android.os.Build
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Route
import com.project.common.base.BasicActivity
import com.project.common.base.entity.UserEntity
import com.project.common.network.http.HttpManager
import com.project.common.network.listener.HttpOnNextListener
import com.project.common.network.listener.LogoutListener
import com.project.common.utils.SpUtil
import com.project.common.utils.ToastUtil
import com.calvevan.common.res.entity.AddUserRoleEntity
import com.calvevan.common.res.utils.ApiUtil
import com.calvevan.common.res.utils.AppUtil
import com.calvevan.common.res.utils.DialogUtil
import com.calvevan.reading.R
import com.calvevan.reading.utils.Constant
import com.calvevan.reading.utils.VersionUtil

import kotlinx.android.synthetic.main.activity_set_user_role.*

import org.jetbrains.anko.startActivity

@Route(path = "/app/setUserRole")
class SetUserRoleActivity : BasicActivity(), LogoutListener {
    /**
     * Logout callback from the network layer; it hands off to the app-wide logout.
     */
    override fun onLogout() {
        AppUtil.appLogout()
    }

    /**
     * Role ids for student and teacher, sent to the server and passed on to AddClassActivity; a
     * roleId of -1 means nothing is chosen yet.
     */
    var roleStudent: Int = 1
    var roleTeacher: Int = 2
    var roleId: Int = -1

    override fun getLayoutId(): Int {
        return R.layout.activity_set_user_role
    }

    override fun setupView() {
        tv_bar_title.text = "请选择身份"
        bindViewClickListener(iv_role_student, iv_role_teacher, tv_ok)
        // Passing -1 matches neither branch in updateUserSelectedRole, so both images keep their
        // layout defaults and the button background is left as it is.
        updateUserSelectedRole(-1)
    }

    override fun onBindViewClick(view: View) {
        when (view.id) {
            R.id.iv_role_student -> {
                updateUserSelectedRole(roleStudent)
            }

            R.id.iv_role_teacher -> {
                updateUserSelectedRole(roleTeacher)
            }

            // Confirm is ignored while roleId is still -1, so no request is sent without a choice.
            com.calvevan.poems.R.id.tv_ok ->
                if (roleId != -1) {
                    addUserRole()
                }
        }
    }

    private fun addUserRole() {
        val entity = AddUserRoleEntity(SpUtil.getUserId(), roleId)
        HttpManager.getInstance().doHttpRequest(activity, ApiUtil.getApiService(activity).addUserRole(entity),
                object : HttpOnNextListener<String>() {
                    override fun onNext(data: String) {
                        getUserDetail()
                    }
                }, true)
    }

    private fun getUserDetail() {
        // Uses the same stored user id as addUserRole, so it reads back the account the role was
        // just added to.
        HttpManager.getInstance().doHttpRequest(activity, ApiUtil.getApiService(activity).getUserDetail(SpUtil.getUserId()),
                object : HttpOnNextListener<UserEntity?>() {
                    override fun onNext(userEntity: UserEntity?) {
                        if (userEntity != null) {
                            startActivity(userEntity)
                        } else {
                            // The progress dialog is also closed in startActivity, so it goes away
                            // on both outcomes of the detail request.
                            DialogUtil.dismissProgressDialog()
                            ToastUtil.show(activity, "用户信息不存在")
                        }
                    }

                }, true)
    }

    private fun startActivity(userEntity: UserEntity) {
        // Setting "guide" makes SplashActivity.start skip GuideActivity on later launches.
        SpUtil.setBoolean("guide", true)
        SpUtil.setData("versionCode", VersionUtil.getCurrVersionCode(activity))
        SpUtil.setUser(userEntity)
        SpUtil.setUserId(userEntity.userId.toLong())
        SpUtil.setTermId(userEntity.termId)
        // Only the first entry of roleList is stored as the role id; a null or empty list leaves
        // the stored role id unchanged.
        if (!userEntity.roleList.isNullOrEmpty()) {
            SpUtil.setRoleId(userEntity.roleList[0].id)
        }
        // AddClassActivity receives the role picked on this screen, not the one taken from
        // roleList, along with "register" as the start tag.
        startActivity<AddClassActivity>(Constant.USER_ROLE_ID to roleId, "startTag" to "register")
        DialogUtil.dismissProgressDialog()
        activity.finish()
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    fun updateUserSelectedRole(roleId: Int) {
        this.roleId = roleId
        if (roleId == roleStudent) {
            iv_role_student.setImageDrawable(getDrawable(R.drawable.ic_role_student_selected))
            iv_role_teacher.setImageDrawable(getDrawable(R.drawable.ic_role_teacher_normal))
        } else if (roleId == roleTeacher) {
            iv_role_student.setImageDrawable(getDrawable(R.drawable.ic_role_student_normal))
            iv_role_teacher.setImageDrawable(getDrawable(R.drawable.ic_role_teacher_selected))
        }
        // Once a role is chosen the button gets the active background; a tap can never set roleId
        // back to -1, so it never switches back.
        if (roleId != -1) {
            tv_ok.setBackgroundDrawable(getDrawable(R.drawable.shape_login_button_bg))
        }
    }

}
