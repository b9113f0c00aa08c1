/*
 * Runs the second step of password recovery, letting the user set a new password for the user id
 * passed in through startActivity. The confirm click checks both fields locally before sending a
 * single update request. On success it closes this screen and the code screen, so the flow ends
 * where it began.
 */
package com.calvevan.reading.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.jess.arms.integration.AppManager
import com.project.common.base.BasicActivity
import com.project.common.network.http.HttpManager
import com.project.common.network.listener.HttpOnNextListener
import com.project.common.utils.RegexUtil
import com.project.common.utils.ToastUtil
import com.calvevan.common.res.entity.UpdatePhoneParamEntity
import com.calvevan.common.res.utils.ApiUtil
import com.calvevan.reading.R

/**
 * 忘记密码修改密码界面
 */
class ForgetPwdUpdateActivity : BasicActivity() {

    override fun setupView() {
        val title = findViewById<TextView>(R.id.tv_bar_title)
        title.text = "忘记密码"
        this.bindViewClickListener(
                findViewById<LinearLayout>(R.id.layout_confirm))
    }

    override fun onBindViewClick(view: View) {
        when (view.id) {
            R.id.layout_confirm -> {
                this.updatePassword()
            }
        }

    }

    private fun updatePassword() {
        var edtPwd = findViewById<EditText>(R.id.et_new_password)
        // Trimming with it <= ' ' drops spaces and control characters at both ends, as String.trim
        // does in Java.
        val password = edtPwd.text.toString().trim { it <= ' ' }
        edtPwd = findViewById<EditText>(R.id.et_new_password_ok)
        val confirmPassword = edtPwd.text.toString().trim { it <= ' ' }

        if ("" == password) {
            ToastUtil.show(activity, "新密码不能为空")
            return
        }
        // The checks run in order (empty, mismatch, then pattern), so only the first failing rule
        // is reported.
        if (password != confirmPassword) {
            ToastUtil.show(activity, "两次输入的新密码不相同")
            return
        }
        if (!RegexUtil.isPwd(confirmPassword)) {
            ToastUtil.show(activity, "密码不合规")
            return
        }
        // Falls back to -1 when the extra is absent, and that value is sent as is.
        val userId = intent.getLongExtra("userId", -1)
        val param = UpdatePhoneParamEntity(userId, confirmPassword)
        val observable = ApiUtil.getApiService(activity)
                .updatePhonePassword(param)
        HttpManager.getInstance().doHttpRequest(activity, observable, object : HttpOnNextListener<String>() {
            override fun onNext(result: String) {
                ToastUtil.show(activity, "修改成功")
                // Both recovery screens are closed through AppManager rather than finish, so the
                // code screen beneath is removed as well.
                AppManager.getAppManager().killActivity(ForgetPwdUpdateActivity::class.java)
                AppManager.getAppManager().killActivity(ForgetPwdCodeActivity::class.java)
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_forgetpwd_update
    }

    companion object {
        fun startActivity(context: Context, userId: Long) {
            val intent = Intent(context, ForgetPwdUpdateActivity::class.java)
            // Stored under the same key that updatePassword reads back with getLongExtra.
            intent.putExtra("userId", userId)
            context.startActivity(intent)
        }
    }

}
