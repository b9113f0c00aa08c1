/*
 * Lets a student change the account password. Confirm reads three trimmed fields and checks them
 * locally in a fixed order. It then sends the old and new passwords in a ModifyPasswordEntity, and
 * on success shows a toast and calls AppUtil.appLogout. The screen can be opened through the
 * ARouter path on the class or through the companion startActivity.
 */
package com.calvevan.reading.student.activity

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout

import com.alibaba.android.arouter.facade.annotation.Route
import com.project.common.base.BasicActivity
import com.project.common.network.http.HttpManager
import com.project.common.network.listener.HttpOnNextListener
import com.project.common.utils.RegexUtil
import com.project.common.utils.ToastUtil
import com.calvevan.common.res.entity.ModifyPasswordEntity
import com.calvevan.common.res.utils.ApiUtil
import com.calvevan.common.res.utils.AppUtil
import com.calvevan.reading.student.R

/**
 * 描述：修改密码
 */
@Route(path = "/student/changePassword", name = "学生-修改密码")
class StudentChangePwdActivity : BasicActivity() {

    override fun getLayoutId(): Int {
        return R.layout.student_activity_change_pwd
    }

    override fun setupView() {
        bindViewClickListener(this.findViewById<LinearLayout>(R.id.layout_confirm))
    }

    override fun onBindViewClick(view: View) {
        when (view.id) {
            R.id.layout_confirm -> changePassword()
        }
    }

    /**
     * 描述：修改密码
     */
    private fun changePassword() {
        // All three inputs are trimmed, so leading or trailing spaces never reach the comparison
        // or the request.
        val oldPassword = this.findViewById<EditText>(R.id.et_old_password).text.toString().trim()
        val newPassword = this.findViewById<EditText>(R.id.et_new_password).text.toString().trim()
        val newPasswordOk = this.findViewById<EditText>(R.id.et_new_password_ok).text.toString().trim()
        // Checks run as empty old, empty new, mismatch, then RegexUtil.isPwd, and only the first
        // failure is shown. An empty confirmation with a non-empty new password fails at the
        // mismatch step.
        if (TextUtils.isEmpty(oldPassword)) {
            ToastUtil.show(this.activity, "原密码不能为空")
            return
        }
        if (TextUtils.isEmpty(newPassword)) {
            ToastUtil.show(this.activity, "新密码不能为空")
            return
        }
        if (newPassword != newPasswordOk) {
            ToastUtil.show(this.activity, "新密码不一致")
            return
        }
        if (!RegexUtil.isPwd(newPassword)) {
            ToastUtil.show(this.activity, "密码不合规")
            return
        }
        // The old password is only checked for emptiness here; whether it is correct is decided by
        // the server's response.
        val entity = ModifyPasswordEntity()
        entity.oldPassword = oldPassword
        entity.newPassword = newPassword
        val call = ApiUtil.getApiService(activity).modifyPassword(entity)
        HttpManager.getInstance().doHttpRequest(this.activity, call, object : HttpOnNextListener<String>() {
            override fun onNext(entity: String?) {
                ToastUtil.show(this@StudentChangePwdActivity.activity, "修改成功")
                // No finish() is called; the success path ends with appLogout right after the
                // toast.
                AppUtil.appLogout()
            }
        })
    }

    companion object {
        /**
         * Opens the screen directly with an explicit intent, alongside the routed path.
         */
        fun startActivity(context: Context) {
            val intent = Intent(context, StudentChangePwdActivity::class.java)
            context.startActivity(intent)
        }
    }

}
