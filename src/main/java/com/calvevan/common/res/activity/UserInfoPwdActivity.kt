/*
 * Lets the user set a four-character personal-info code. confirm checks both entries and, once
 * they agree, stores the code Base64-encoded in SpUtil under a key built from the current user id.
 * UserInfoPwdModifyActivity later reads that same key.
 */
package com.calvevan.common.res.activity

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.Base64
import android.view.View
import com.project.common.base.BasicActivity
import com.project.common.utils.SpUtil
import com.project.common.utils.ToastUtil
import com.calvevan.common.res.R
import kotlinx.android.synthetic.main.public_activity_userinfo_pwd.*

/**
 *  功能：个人信息密码
 */
class UserInfoPwdActivity : BasicActivity(){

    companion object {
        fun startActivity(context: Context) {
            val intent = Intent(context,UserInfoPwdActivity::class.java)
            context.startActivity(intent)
        }
    }


    override fun getLayoutId(): Int = R.layout.public_activity_userinfo_pwd

    override fun setupView() {
        bindViewClickListener(btnConfirm)
    }


    override fun onBindViewClick(view: View) {
        when (view.id) {
            R.id.btnConfirm -> confirm()
        }
    }

    // Checks run in a fixed order (empty, then length, then equality), and only the first failure
    // is shown; nothing is saved until all of them pass.
    private fun confirm() {
        val code1 = vcetCode1.text.toString()
        val code2 = vcetCode2.text.toString()
        if (TextUtils.isEmpty(code1) || TextUtils.isEmpty(code2)) {
            ToastUtil.show(activity,"请输入个人信息密码")
        } else if (code1.length != 4 || code2.length != 4) {
            ToastUtil.show(activity,"个人信息密码必须是4位数字")
        } else if (code1 != code2) {
            ToastUtil.show(activity,"两次输入的密码不一致")
        } else {
            // The per-user key lets each account keep its own code; encoding uses Base64.DEFAULT,
            // the same flag the modify screen decodes with.
            SpUtil.setData("userinfocode" + SpUtil.getUserId() ,Base64.encodeToString(code1.toByteArray(),Base64.DEFAULT))
            ToastUtil.show(activity,"设置成功")
            finish()
        }
    }

}
