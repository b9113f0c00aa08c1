/*
 * Lets a teacher change their password from a single button handler. On each tap it reads three
 * input fields and validates them locally. It sends the old and new password to the server only
 * when every check passes. On success it shows a toast and calls AppUtil.appLogout.
 */
package com.calvevan.reading.teacher.activity

import android.support.design.widget.TextInputEditText
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.project.common.base.BasicActivity
import com.project.common.network.http.HttpManager
import com.project.common.network.listener.HttpOnNextListener
import com.project.common.utils.RegexUtil
import com.project.common.utils.ToastUtil
import com.calvevan.common.res.utils.AppUtil
import com.calvevan.reading.teacher.R
import com.calvevan.reading.teacher.entity.ModifyPasswordEntity
import com.calvevan.reading.teacher.util.ApiUtil

@Route(path = "/teacher/changePassword", name = "老师-修改密码")
class AlterPasswordActivity : BasicActivity() {
    override fun getLayoutId(): Int {
        return R.layout.teacher_activity_alert_password
    }

    override fun setupView() {
        val tvTitle = findViewById<TextView>(R.id.tv_teacher_title)
        tvTitle.setText("修改密码");
        val btnAlter = findViewById<Button>(R.id.btn_alter)

        btnAlter.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The fields are looked up on each click, so the text is read at submit time. trim
                // drops outer spaces, so an input of only spaces counts as empty.
                val etOldPassword = findViewById<TextInputEditText>(R.id.et_old_password)
                val etNewPassword = findViewById<TextInputEditText>(R.id.et_new_password)
                val etNewPasswordOk = findViewById<TextInputEditText>(R.id.et_new_password_ok)

                val oldPassword = etOldPassword.text.toString().trim()
                val newPassword = etNewPassword.text.toString().trim()
                val newPasswordOk = etNewPasswordOk.text.toString().trim()


                // The checks run in this order and stop at the first failure. For example, an
                // empty old password is reported even when the new pair also mismatches.
                if (TextUtils.isEmpty(oldPassword)) {
                    ToastUtil.show(activity, "原密码不能为空")
                    return
                } else if (TextUtils.isEmpty(newPassword)) {
                    ToastUtil.show(activity, "新密码不能为空")
                    return
                } else if (newPassword != newPasswordOk) {
                    ToastUtil.show(activity, "新密码不一致")
                    return
                } else if (!RegexUtil.isPwd(newPassword)) {
                    ToastUtil.show(activity, "密码不合规")
                    return
                }

                // The request body is built only after every check above has passed; the new
                // password confirmation field is not sent.
                val modifyPasswordEntity = ModifyPasswordEntity()
                modifyPasswordEntity.oldPassword = oldPassword
                modifyPasswordEntity.newPassword = newPassword

                val observable = ApiUtil.getApiService(activity).modifyPassword(modifyPasswordEntity)
                // Only onNext is overridden, and the String it receives is ignored, so any
                // response that reaches onNext counts as success.
                HttpManager.getInstance().doHttpRequest(activity, observable, object : HttpOnNextListener<String>() {
                    override fun onNext(entity: String?) {
                        ToastUtil.show(activity, "修改成功")
                        // Logout runs only after the success toast, inside onNext, so a failed
                        // request leaves the user signed in on this screen.
                        AppUtil.appLogout()
                    }
                })
            }
        })
    }
}
