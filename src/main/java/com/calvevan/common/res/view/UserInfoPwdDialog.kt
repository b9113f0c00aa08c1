/*
 * Dialog that checks a personal-info password entered in a verification-code field and notifies a
 * listener on a match. The expected password comes from SpUtil under "userinfocode" plus the user
 * id. If none is stored, show() opens UserInfoPwdActivity instead of the dialog. Construction
 * itself calls show() and schedules focus and the keyboard, so creating the dialog is enough to
 * display it.
 */
package com.calvevan.common.res.view

import android.app.Dialog
import android.content.Context
import android.os.Handler
import android.text.TextUtils
import android.util.Base64
import android.widget.TextView
import com.jkb.vcedittext.VerificationAction
import com.jkb.vcedittext.VerificationCodeEditText
import com.project.common.utils.SpUtil
import com.project.common.utils.ToastUtil
import com.calvevan.common.res.R
import com.calvevan.common.res.activity.UserInfoPwdActivity
import com.calvevan.common.res.utils.InputTool

class UserInfoPwdDialog(context: Context?) : Dialog(context, R.style.public_CustomDialog_Translucent) {
    /**
     * Stays null until setSuccessListener is called. A match then only dismisses the dialog.
     */
    private var listener: OnSuccessListener?=null

    interface OnSuccessListener{
        fun onSuccess()
    }

    override fun show() {
        // The key is per user. An empty or null stored value counts as not set.
        if (TextUtils.isEmpty(SpUtil.getData("userinfocode"+ SpUtil.getUserId()))){
            ToastUtil.show(context,"请先设置个人信息密码")
            UserInfoPwdActivity.startActivity(context)
            // Returns without super.show, so the dialog stays hidden, but the delayed focus
            // request queued in init still runs.
            return
        }
        super.show()
    }
    init {
        setCanceledOnTouchOutside(true)
        setContentView(R.layout.dialog_userinfopwd)
        findViewById<VerificationCodeEditText>(R.id.vcetCode).setOnVerificationCodeChangedListener(object : VerificationAction.OnVerificationCodeChangedListener{
            override fun onVerCodeChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Any edit clears a previous mismatch message.
                findViewById<TextView>(R.id.tvTip).text = ""
            }

            override fun onInputCompleted(s: CharSequence?) {

                // 保存的密码为 Base64 编码
                val bytes = Base64.decode(SpUtil.getData("userinfocode"+ SpUtil.getUserId()), Base64.DEFAULT)

                // A plain string comparison of the typed code against the decoded bytes, read with
                // the platform default charset.
                if (s.toString()!=String(bytes)){
                    findViewById<TextView>(R.id.tvTip).text = "个人信息密码不正确"
                    return
                }
                listener?.onSuccess()
                dismiss()
            }

        })
        // Uses a Handler on the constructing thread's looper. The 100 ms delay requests focus and
        // the keyboard after the show() call below.
        Handler().postDelayed(Runnable {
            findViewById<VerificationCodeEditText>(R.id.vcetCode).requestFocus()
            InputTool.showKeyboard( findViewById<VerificationCodeEditText>(R.id.vcetCode))
        },100)
        // This runs the overridden show(), before any listener can have been set.
        show()
    }

    fun setSuccessListener(listener:OnSuccessListener){
        this.listener = listener

    }
}
