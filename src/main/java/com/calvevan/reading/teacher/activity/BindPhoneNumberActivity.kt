/*
 * Binds a mobile number to the current user in two steps. Tapping the verify-code label first asks
 * the server whether the number is free. If it is, a code is requested and a 60-second countdown
 * starts on that label. Tapping confirm sends the number and code. On success the number is
 * written into the user stored through SpUtil, a BindPhoneSuccessEvent is posted on the event bus,
 * and the activity finishes.
 */
package com.calvevan.reading.teacher.activity

import android.support.design.widget.TextInputEditText
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.jess.arms.integration.EventBusManager
import com.project.common.base.BasicActivity
import com.project.common.network.http.HttpManager
import com.project.common.network.listener.HttpOnNextListener
import com.project.common.utils.SpUtil
import com.project.common.utils.ToastUtil
import com.calvevan.common.res.entity.BindPhoneEntity
import com.calvevan.common.res.utils.ApiUtil
import com.calvevan.common.res.utils.MD5Util
import com.calvevan.reading.teacher.R
import com.calvevan.reading.teacher.event.BindPhoneSuccessEvent
import com.calvevan.reading.teacher.util.CountDownTimerUtil

class BindPhoneNumberActivity : BasicActivity() {
    /**
     * Must be assigned in setupView before onDestroy runs, because onDestroy cancels it without
     * checking.
     */
    lateinit var countDownTimerUtil: CountDownTimerUtil

    override fun getLayoutId(): Int {
        return R.layout.teacher_activity_bind_phone_number
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the countdown started after a successful code request when the activity is
        // destroyed.
        countDownTimerUtil.cancel()
    }

    override fun setupView() {
        val tvGetVerifyCode = findViewById<TextView>(R.id.tv_get_verify_code)
        // The timer is given the verify-code label, a 60 * 1000 = 60,000 ms total and a 1,000 ms
        // interval, which is 60 one-second ticks.
        countDownTimerUtil = CountDownTimerUtil(tvGetVerifyCode, 60 * 1000, 1000)

        findViewById<TextView>(R.id.tv_get_verify_code).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                getVerifyCode()
            }
        })

        findViewById<Button>(R.id.btn_confirm).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                bindPhone()
            }
        })
    }

    private fun getVerifyCode() {
        val telNum = findViewById<TextInputEditText>(R.id.tiet_phone_number).text.toString()
        // Only emptiness and length are checked, not digits, and the text is not trimmed. A
        // 10-character input is rejected, while any string of 11 or more characters goes on to the
        // server check.
        if (TextUtils.isEmpty(telNum) || telNum.length < 11) {
            ToastUtil.show(activity, "请输入正确的手机号")
        } else {
            // The first request asks whether the number may be bound. The code request below is
            // nested inside its success callback, so the two always run in this order.
            val checkTelNum = ApiUtil.getApiService(activity).checkTelNum(telNum)
            HttpManager.getInstance().doHttpRequest(activity, checkTelNum, object : HttpOnNextListener<Boolean>() {
                override fun onNext(entity: Boolean?) {
                    // A true answer leads to the code request. False shows the number-taken toast,
                    // and the !! throws if the body is null.
                    if (entity!!) {
                        // Request signature: MD5 of the number followed by its last four digits
                        val md5String = MD5Util.getMD5String(telNum + telNum.substring(telNum.length - 4))
                        val requsetVerficationCode = ApiUtil.getApiService(activity).requsetVerficationCode(telNum, md5String)

                        HttpManager.getInstance().doHttpRequest(activity, requsetVerficationCode, object : HttpOnNextListener<String>() {
                            override fun onNext(entity: String) {
                                // The countdown starts only once the code request has succeeded,
                                // not when the label is tapped.
                                countDownTimerUtil.start()
                            }
                        })
                    } else {
                        ToastUtil.show(activity, "手机号已经被占用")
                    }
                }
            }, true)
        }
    }

    private fun bindPhone() {
        val tietPhoneNumber = findViewById<TextInputEditText>(R.id.tiet_phone_number)
        val phoneNumber = tietPhoneNumber.text.toString()
        // This uses the same length-only rule as getVerifyCode. The availability check is not
        // repeated here, and nothing requires a code to have been requested first.
        if (TextUtils.isEmpty(phoneNumber) || phoneNumber.length < 11) {
            ToastUtil.show(activity, "请输入正确的手机号")
        } else {
            val tietVerifyCode = findViewById<TextInputEditText>(R.id.tiet_verify_code)
            val verifyCode = tietVerifyCode.text.toString()
            if (TextUtils.isEmpty(verifyCode)) {
                ToastUtil.show(activity, "请输入验证码")
            } else {
                // The phone number and code are sent untrimmed, exactly as typed.
                val bindPhoneEntity = BindPhoneEntity(phoneNumber, verifyCode)
                val observable = ApiUtil.getApiService(activity).bindPhone(bindPhoneEntity)

                HttpManager.getInstance().doHttpRequest(activity, observable, object : HttpOnNextListener<String>() {
                    override fun onNext(entity: String) {
                        // This updates the user object kept by SpUtil, so later SpUtil.getUser
                        // calls return the new mobilePhone.
                        val user = SpUtil.getUser()
                        user.mobilePhone = phoneNumber
                        SpUtil.setUser(user)

                        // The event carries this activity's class. It is posted before the toast
                        // and before finish closes the screen.
                        EventBusManager.getInstance().post(BindPhoneSuccessEvent(this@BindPhoneNumberActivity.javaClass))
                        ToastUtil.show(activity, "绑定成功")
                        finish()
                    }
                }, true)
            }
        }
    }
}
