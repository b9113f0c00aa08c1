/*
 * Runs the first step of password recovery: the user asks the server for a verification code for a
 * phone number, then submits the code with that number. setupView wires three clickable views into
 * onBindViewClick and builds the countdown helper, which must exist before any click or onDestroy
 * touches it. A successful code request starts the countdown. A successful check opens
 * ForgetPwdUpdateActivity with the user id the server returned. Both requests go through
 * HttpManager, with listeners that react only to the results they need.
 */
package com.calvevan.reading.activity

import android.content.Context
import android.content.Intent
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.project.common.base.BasicActivity
import com.project.common.network.http.HttpManager
import com.project.common.network.listener.HttpOnNextListener
import com.project.common.utils.ToastUtil
import com.calvevan.common.res.activity.CustomerServiceActivity
import com.calvevan.common.res.entity.PhoneVerificationEntity
import com.calvevan.common.res.entity.PhoneVerificationParamEntity
import com.calvevan.common.res.utils.ApiUtil
import com.calvevan.common.res.utils.DialogUtil
import com.calvevan.common.res.utils.MD5Util
import com.calvevan.reading.R
import com.calvevan.reading.utils.CountDownTimerUtil

/**
 * 忘记密码验证码界面
 */
class ForgetPwdCodeActivity : BasicActivity() {

    /**
     * Created in setupView, started only after the server accepts a code request, and cancelled in
     * onDestroy.
     */
    lateinit var countDownTimerUtil: CountDownTimerUtil

    override fun setupView() {
        val title = findViewById<TextView>(R.id.tv_bar_title)
        title.text = "忘记密码"
        this.bindViewClickListener(
                findViewById<TextView>(R.id.tv_get_verify_code),
                findViewById<LinearLayout>(R.id.layout_confirm),
                findViewById<TextView>(R.id.tv_service))
        // Html.fromHtml turns the font tag into colored text, so only the trailing words stand out
        // from the rest of the line.
        val serviceStr = "号码丢失？联系 <font color='#a42dd4'>我的客服</font>"
        findViewById<TextView>(R.id.tv_service).text = Html.fromHtml(serviceStr)
        // Drives the code button's text with 60 * 1000 = 60000 as the total and 1000 as the step.
        // It is not started here; start waits until a send succeeds.
        countDownTimerUtil = CountDownTimerUtil(findViewById<TextView>(R.id.tv_get_verify_code),
                60 * 1000, 1000)
    }

    override fun onBindViewClick(view: View) {
        when (view.id) {
            R.id.tv_get_verify_code -> {
                this.getVerificationCode()
            }
            R.id.layout_confirm -> {
                this.phoneVerification()
            }
            R.id.tv_service -> {
                CustomerServiceActivity.open(activity)
            }
        }
    }

    /**
     * 请求验证码
     */
    private fun getVerificationCode() {
        val edtPhone = findViewById<EditText>(R.id.et_phone)
        val phoneNo = edtPhone.text.toString()
        // Rejects input shorter than 11 characters. This also guarantees that the substring below
        // has at least four characters to take.
        if (TextUtils.isEmpty(phoneNo) || phoneNo.length < 11) {
            ToastUtil.show(activity, "请输入正确的手机号")
            return
        }
        DialogUtil.showProgressDialog(activity, "请稍等", "正在发送...")
        // The key is the MD5 of the number followed by its last four characters. For example,
        // 13800001234 hashes the string 138000012341234.
        val md5Key = MD5Util.getMD5String(phoneNo + phoneNo.substring(phoneNo.length - 4))
        val observable = ApiUtil.getApiService(activity)
                .requsetVerficationCode(phoneNo, md5Key)
        HttpManager.getInstance().doHttpRequest(activity, observable, object : HttpOnNextListener<String>() {
            override fun onNext(result: String) {
                // The progress dialog is closed on both outcomes, but only success starts the
                // countdown, so a failed send does not start it.
                DialogUtil.dismissProgressDialog()
                countDownTimerUtil.start()
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                DialogUtil.dismissProgressDialog()
            }
        })
    }

    /**
     * 校验验证码
     */
    private fun phoneVerification() {
        val edtVerifyCode = findViewById<EditText>(R.id.et_verifycode)
        val verificationCode = edtVerifyCode.text.toString()
        val edtPhone = findViewById<EditText>(R.id.et_phone)
        val phoneNo = edtPhone.text.toString()

        // Only emptiness is checked here. Number format and whether the code is correct are left
        // to the server's answer.
        if (TextUtils.isEmpty(phoneNo) || TextUtils.isEmpty(verificationCode)) {
            ToastUtil.show(activity, "请完善信息")
            return
        }

        val param = PhoneVerificationParamEntity(phoneNo, verificationCode)
        val observable = ApiUtil.getApiService(activity)
                .phoneVerification(param)
        HttpManager.getInstance().doHttpRequest(activity, observable, object : HttpOnNextListener<PhoneVerificationEntity>() {
            override fun onNext(result: PhoneVerificationEntity) {
                ForgetPwdUpdateActivity.startActivity(activity, result.userId)
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_forgetpwd_code
    }

    override fun onDestroy() {
        super.onDestroy()
        countDownTimerUtil.cancel()
    }

    companion object {
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, ForgetPwdCodeActivity::class.java))
        }
    }

}
