/*
 * Lets the user change the personal-info code set by UserInfoPwdActivity. startActivity sends the
 * user to that setup screen when no code is stored for the current user id. Otherwise confirm
 * takes the old code and the new one twice, decodes the stored value to check the old code, and
 * saves the new code Base64-encoded under the same key.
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
import kotlinx.android.synthetic.main.public_activity_userinfo_pwd_modify.*

/**
 *  功能：个人信息密码修改
 */
class UserInfoPwdModifyActivity : BasicActivity(){


    companion object {

        /**
         * An empty or missing stored value counts as unset, so the setup screen opens in place of
         * this one.
         */
        fun startActivity(context: Context) {
            if (TextUtils.isEmpty(SpUtil.getData("userinfocode" + SpUtil.getUserId()))) {
                ToastUtil.show(context,"请先设置个人信息密码")
                UserInfoPwdActivity.startActivity(context)
            } else {
                val intent = Intent(context,UserInfoPwdModifyActivity::class.java)
                context.startActivity(intent)
            }
        }
    }


    override fun getLayoutId(): Int = R.layout.public_activity_userinfo_pwd_modify

    override fun setupView() {
        bindViewClickListener(btnConfirm)
    }


    override fun onBindViewClick(view: View) {
        when (view.id) {
            R.id.btnConfirm -> confirm()
        }
    }

    // code1 is the old code, and code2 and code3 are the new one entered twice; the format checks
    // come before the stored code is read.
    private fun confirm() {
        val code1 = vcetCode1.text.toString()
        val code2 = vcetCode2.text.toString()
        val code3 = vcetCode3.text.toString()
        if (TextUtils.isEmpty(code1) || TextUtils.isEmpty(code2) || TextUtils.isEmpty(code3)) {
            ToastUtil.show(activity,"请输入个人信息密码")
        } else if (code1.length != 4 || code2.length != 4 || code3.length != 4) {
            ToastUtil.show(activity,"个人信息密码必须是4位数字")
        } else {

            val beforeCode = Base64.decode(SpUtil.getData("userinfocode" + SpUtil.getUserId()),Base64.DEFAULT)
            // Decoding reverses the Base64 step done at save, so the typed old code must match the
            // saved text exactly.
            if (code1 != String(beforeCode)) {
                ToastUtil.show(activity,"输入的旧密码不正确")
            } else if (code2 != code3) {
                ToastUtil.show(activity,"两次输入的新密码不一致")
            } else {
                SpUtil.setData("userinfocode" + SpUtil.getUserId() ,Base64.encodeToString(code2.toByteArray(),Base64.DEFAULT))
                ToastUtil.show(activity,"修改成功")
                finish()
            }
        }
    }

}
