/*
 * Lets the user bind a phone number in two steps: request an SMS code, then submit the number with
 * that code. getVerifyCode first asks the server whether the number is free. Only on true does it
 * request the code, and it starts a 60-second countdown once that request succeeds. bindPhone
 * sends the number and code. On success it stores the number in the cached user, posts
 * BindPhoneSuccessEvent and closes the screen. The countdown is created in setupView and cancelled
 * in onDestroy.
 */
package com.calvevan.reading.student.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText

import com.jess.arms.integration.EventBusManager
import com.project.common.base.BasicActivity
import com.project.common.network.http.HttpManager
import com.project.common.network.listener.HttpOnNextListener
import com.project.common.utils.SpUtil
import com.project.common.utils.ToastUtil
import com.calvevan.common.res.entity.BindPhoneEntity
import com.calvevan.common.res.utils.ApiUtil
import com.calvevan.common.res.utils.MD5Util
import com.calvevan.reading.student.R
import com.calvevan.reading.student.event.BindPhoneSuccessEvent
import com.calvevan.reading.student.utils.CountDownTimerUtil

class StudentBindPhoneActivity : BasicActivity() {

    override fun getLayoutId(): Int {
        return R.layout.student_activity_bind_phone
    }

    override fun setupView() {
        bindViewClickListener(findViewById(R.id.layout_confirm), findViewById(R.id.tv_get_verify_code))
        // Runs for 60 000 ms in 1 000 ms steps, which is 60 ticks, on the get-code TextView;
        // getVerifyCode starts it.
        countDownTimerUtil = CountDownTimerUtil(findViewById(R.id.tv_get_verify_code), 60 * 1000L, 1000L)

    }
    lateinit var countDownTimerUtil:CountDownTimerUtil
    override fun onBindViewClick(view: View) {
        when (view.id) {
            R.id.tv_get_verify_code -> getVerifyCode()

            R.id.layout_confirm -> bindPhone()
        }

    }

    private fun getVerifyCode() {
        val telNum = findViewById<EditText>(R.id.et_phone).text.toString()
        // Only the length is checked: any text of 11 or more characters passes, while 10 or fewer
        // shows the invalid-number toast without any request.
        if (!telNum.isNullOrEmpty() && telNum.length >= 11) {
            HttpManager.getInstance().doHttpRequest(activity, ApiUtil.getApiService(activity).checkTelNum(telNum), object : HttpOnNextListener<Boolean>() {
                override fun onNext(entity: Boolean) {
                    // The server's Boolean decides the branch: false shows a toast that the number
                    // is already in use, and no code is requested.
                    if (entity) {
                        //发送短信验证码
                        val md5 = MD5Util.getMD5String("${telNum}${telNum.substring(telNum.length - 4)}")
                        val requsetVerficationCode = ApiUtil.getApiService(activity).requsetVerficationCode(telNum, md5)
                        HttpManager.getInstance().doHttpRequest(activity, requsetVerficationCode, object : HttpOnNextListener<String>() {
                            override fun onNext(entity: String) {
                                // The countdown starts only after the code request succeeds, so a
                                // failed request does not start it.
                                countDownTimerUtil.start()
                            }
                        })
                    } else {
                        ToastUtil.show(activity,"手机号已经被占用")
                    }
                }
            }, true)
        } else {
            ToastUtil.show(activity, "请输入正确的手机号")
        }
    }


    /**
     * 绑定手机号
     */
    private fun bindPhone() {
        val telNum = findViewById<EditText>(R.id.et_phone).text.toString()
        // Uses the same length-only check as getVerifyCode; the code field is checked only for
        // being non-empty.
        if (!telNum.isNullOrEmpty() && telNum.length >= 11) {
            val code = findViewById<EditText>(R.id.et_verifycode).text.toString()
            if (code.isNullOrEmpty()) {
                ToastUtil.show(activity, "请输入验证码")
                return
            }
            val requsetBindPhone = BindPhoneEntity(telNum, code)
            val bindPhone = ApiUtil.getApiService(activity).bindPhone(requsetBindPhone)
            HttpManager.getInstance().doHttpRequest(activity, bindPhone, object : HttpOnNextListener<String>() {
                override fun onNext(entity: String) {
                    // The cached user is changed only after the server confirms, so later
                    // SpUtil.getUser reads return the new number.
                    val user = SpUtil.getUser()
                    user.mobilePhone = telNum
                    SpUtil.setUser(user)
                    // The event carries this activity's class as its source.
                    EventBusManager.getInstance().post(BindPhoneSuccessEvent(this@StudentBindPhoneActivity.javaClass))
                    ToastUtil.show(activity,"绑定成功")
                    finish()
                }
            }, true)
        }else{
            ToastUtil.show(activity,"请输入正确的手机号")
        }
    }


    /**
     * 销毁
     */
    override fun onDestroy() {
        super.onDestroy()
        // Stops the countdown so it no longer ticks after the screen is destroyed.
        countDownTimerUtil.cancel()
    }

    companion object {

        /**
         * Plain launch with no extras, since this screen reads nothing from its Intent.
         */
        fun startActivity(context: Context) {
            val intent = Intent(context, StudentBindPhoneActivity::class.java)
            context.startActivity(intent)
        }
    }
}
