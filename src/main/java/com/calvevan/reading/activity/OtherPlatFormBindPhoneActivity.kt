/*
 * Lets a user bind a phone number: it checks the number with the server, requests a verification
 * code, then submits the number and code and moves on to the password screen. setupView wires the
 * four clickable views to onBindViewClick, creates the resend countdown and ties the agreement
 * checkbox to the register button. onBindViewClick routes taps to getVerificationCode, goNextPage
 * or one of the two agreement web pages. Requests go through HttpManager with HttpOnNextListener
 * callbacks. The countdown field is shared by setupView, the send callback and onDestroy.
 */
package com.calvevan.reading.activity

import android.os.Build
import android.support.annotation.RequiresApi
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import com.alibaba.android.arouter.facade.annotation.Route
import com.project.common.base.BasicActivity
import com.project.common.network.http.HttpManager
import com.project.common.network.listener.HttpOnNextListener
import com.project.common.utils.ToastUtil
import com.calvevan.common.res.entity.BindPhoneEntity
import com.calvevan.common.res.utils.ApiUtil
import com.calvevan.common.res.utils.DialogUtil
import com.calvevan.common.res.utils.MD5Util
import com.calvevan.reading.R
import com.calvevan.reading.utils.Constant
import com.calvevan.reading.utils.CountDownTimerUtil
import com.calvevan.webframework.WebPageActivity

import org.jetbrains.anko.startActivity

@Route(path = "/app/bindPhoneNumber")
/**
 * 绑定手机号
 */
class OtherPlatFormBindPhoneActivity : BasicActivity() {

    /**
     * Created in setupView on the get-code view, started only after a code has been sent, and
     * cancelled in onDestroy.
     */
    lateinit var countDownTimerUtil: CountDownTimerUtil
    var isRegisterBtnEnable = false //注册按钮是否可以点击
    /**
     * Set in goNextPage and read by its success callback; getVerificationCode uses its own local
     * variable of the same name instead.
     */
    lateinit var phoneNumber: String

    override fun getLayoutId(): Int {
        return R.layout.activity_other_plat_form_bind_phone
    }

    override fun onDestroy() {
        super.onDestroy()
        countDownTimerUtil.cancel()
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun setupView() {
        bindViewClickListener(findViewById(R.id.tv_get_verify_code),
                findViewById(R.id.tv_register),
                findViewById(R.id.tv_user_protocol),
                findViewById(R.id.tv_privacy_protocol))
        findViewById<TextView>(R.id.tv_bar_title).text = "绑定手机号"
        val textView = findViewById<TextView>(R.id.tv_user_agreement)
        textView.text = SpannableStringBuilder().apply {
            append("已阅读并同意")
        }
        val tvGetVCode = findViewById<TextView>(R.id.tv_get_verify_code)
        // 60000 ms in total with 1000 ms ticks, so the get-code view counts down in sixty
        // one-second steps.
        countDownTimerUtil = CountDownTimerUtil(tvGetVCode, 60000, 1000)

        // This listener is the only writer of isRegisterBtnEnable; unchecking the box also swaps
        // the register background back to the disabled drawable.
        findViewById<CheckBox>(R.id.cb_user_agreement).setOnCheckedChangeListener { _, isChecked ->
            isRegisterBtnEnable = isChecked
            findViewById<TextView>(R.id.tv_register).background = getDrawable(
                    if (isChecked) R.drawable.shape_login_button_bg else R.drawable.ic_change_pwd_confirm_nor)
        }
    }

    //获取验证码
    private fun getVerificationCode() {
        val phoneNumber = findViewById<EditText>(R.id.et_phone)!!.text.toString()
        // Requiring at least 11 characters also guarantees the four-character suffix taken for the
        // key below; for an 11-character number the substring starts at index 7.
        if (!TextUtils.isEmpty(phoneNumber) && phoneNumber.length >= 11) {
            //检测是否已经注册过
            val api = ApiUtil.getApiService(activity)
            HttpManager.getInstance().doHttpRequest(activity, api.checkTelNum(phoneNumber), object : HttpOnNextListener<Boolean>() {
                override fun onNext(isNew: Boolean?) {
                    // A true result means the number is not registered yet, so a code may be
                    // requested; any other result only shows a toast.
                    if (isNew!!) {
                        // Both callbacks of the send request dismiss this dialog, so it closes
                        // whether sending succeeds or fails.
                        DialogUtil.showProgressDialog(activity, "请稍等", "正在发送...")
                        //手机号拼接其后四位后取MD5作为校验
                        val key = MD5Util.getMD5String(phoneNumber + phoneNumber.substring(phoneNumber.length - 4))
                        val observable = ApiUtil.getApiService(activity).requsetVerficationCode(phoneNumber, key)
                        HttpManager.getInstance().doHttpRequest(activity, observable, object : HttpOnNextListener<String>() {
                            override fun onNext(info: String) {
                                DialogUtil.dismissProgressDialog()
                                // The countdown starts only after the send request succeeds.
                                countDownTimerUtil.start()
                            }

                            override fun onError(e: Throwable) {
                                super.onError(e)
                                DialogUtil.dismissProgressDialog()
                            }
                        })
                    } else {
                        Toast.makeText(this@OtherPlatFormBindPhoneActivity, "手机号已注册", Toast.LENGTH_SHORT).show()
                    }
                }
            })
        } else {
            ToastUtil.show(activity, "请输入正确的手机号")
        }
    }

    //下一步
    private fun goNextPage() {
        val VerificationCode = findViewById<EditText>(R.id.et_verifycode)!!.text.toString()
        phoneNumber = findViewById<EditText>(R.id.et_phone)!!.text.toString()
        // Only emptiness is checked here; unlike getVerificationCode, no minimum length is
        // required.
        if (TextUtils.isEmpty(phoneNumber) || TextUtils.isEmpty(VerificationCode)) {
            ToastUtil.show(activity, "请完善信息")
        } else {
            val bindPhoneEntity = BindPhoneEntity(phoneNumber, VerificationCode)
            val requestBindPhone = ApiUtil.getApiService(activity).bindPhone(bindPhoneEntity)
            HttpManager.getInstance().doHttpRequest(activity, requestBindPhone, object : HttpOnNextListener<String>() {
                override fun onNext(entity: String) {
                    // The phone number and code are passed as extras under the Constant keys;
                    // finish then removes this screen from the back stack.
                    startActivity<SetPassWordActivity>(
                            Constant.USER_PHONE_NUMBER to phoneNumber,
                            Constant.VERIFICATION_CODE to VerificationCode
                    )
                    finish()
                }
            })
        }
    }

    override fun onBindViewClick(view: View) {
        when (view.id) {
            R.id.tv_register -> {
                // Taps are ignored until the agreement checkbox has been checked.
                if (isRegisterBtnEnable) {
                    goNextPage()
                }
            }
            R.id.tv_user_protocol -> {
                WebPageActivity.openWebPage(this, "http://read.reading-portal.example/static/html/terms.html", "用户协议")
            }
            R.id.tv_privacy_protocol -> {
                WebPageActivity.openWebPage(this, "http://read.reading-portal.example/static/html/privacy.html", "隐私协议")
            }
            R.id.tv_get_verify_code -> {
                getVerificationCode()
            }
        }

    }
}
