/*
 * Lets a student replace the phone number bound to the account. Tapping the code button checks
 * that the new number is free, requests an SMS code for it and starts a countdown on that button.
 * Tapping confirm validates the inputs and then takes one of two paths. If the stored user has no
 * phone, it binds directly; otherwise it checks the code, unbinds the old number and binds the new
 * one, each request starting only from the previous success callback. The stored user is updated
 * after each server change.
 */
package com.calvevan.reading.student.activity

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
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
import com.calvevan.reading.student.R
import com.calvevan.reading.student.event.BindPhoneSuccessEvent
import com.calvevan.reading.student.utils.CountDownTimerUtil

/**
 * 描述：更换手机号
 */
class StudentChangePhoneActivity : BasicActivity() {

    /**
     * Counts down 60000 ms in 1000 ms steps on the get-code TextView; it is created in setupView,
     * so nothing may use it before that runs.
     */
    lateinit var countDownTimerUtil: CountDownTimerUtil

    override fun getLayoutId(): Int {
        return R.layout.student_activity_change_phone
    }

    override fun setupView() {
        bindViewClickListener(
                this.findViewById<LinearLayout>(R.id.layout_confirm),
                this.findViewById<TextView>(R.id.tv_get_verify_code))
        // The same TextView is both a click target and the countdown's display.
        countDownTimerUtil = CountDownTimerUtil(findViewById<TextView>(R.id.tv_get_verify_code), 60000, 1000)
    }

    override fun onBindViewClick(view: View) {
        when (view.id) {
            R.id.tv_get_verify_code -> getVerifyCode()
            R.id.layout_confirm -> unBindPhone()
        }
    }

    /**
     * 描述：获取验证码
     */
    private fun getVerifyCode() {
        val newTelNum = findViewById<EditText>(R.id.et_new_phone).text.toString()
        // Only length is checked here. A 10-character entry such as "1380013800" is rejected,
        // while any string of 11 or more characters, digits or not, goes on to the server.
        if (TextUtils.isEmpty(newTelNum) || newTelNum.length < 11) {
            ToastUtil.show(this.activity, "请输入正确的新手机号")
            return
        }
        // A code is requested only when the server answers true for this number; false shows the
        // number-taken toast instead.
        val call = ApiUtil.getApiService(this.activity).checkTelNum(newTelNum)
        HttpManager.getInstance().doHttpRequest(this.activity, call, object : HttpOnNextListener<Boolean>() {
            override fun onNext(entity: Boolean) {
                if (entity) {
                    // The value sent with the code request is the MD5 of the number followed by
                    // its own last four characters. For example, "13800138000" hashes
                    // "138001380008000".
                    val encryption = MD5Util.getMD5String(newTelNum + newTelNum.substring(newTelNum.length - 4))
                    val call = ApiUtil.getApiService(this@StudentChangePhoneActivity.activity).requsetVerficationCode(newTelNum, encryption);//加密
                    HttpManager.getInstance().doHttpRequest(this@StudentChangePhoneActivity.activity, call, object : HttpOnNextListener<String>() {
                        override fun onNext(entity: String) {
                            // The countdown starts only after the code request succeeds, so a
                            // failed request leaves the button as it was.
                            countDownTimerUtil.start()
                        }
                    })
                } else {
                    ToastUtil.show(this@StudentChangePhoneActivity.activity, "手机号已经被占用")
                }
            }
        }, true)
    }

    /**
     * 描述：解绑手机号码
     */
    private fun unBindPhone() {
        // Old number, new number and code are validated in that order, and the first failure stops
        // with its own toast.
        val oldTelNum = findViewById<EditText>(R.id.et_old_phone).text.toString()
        if (TextUtils.isEmpty(oldTelNum) || oldTelNum.length < 11) {
            ToastUtil.show(this.activity, "请输入正确的旧手机号")
            return
        }
        val newTelNum = findViewById<EditText>(R.id.et_new_phone).text.toString()
        if (TextUtils.isEmpty(newTelNum) || newTelNum.length < 11) {
            ToastUtil.show(this.activity, "请输入正确的新手机号")
            return
        }
        val verifyCode = findViewById<EditText>(R.id.et_verifycode).text.toString()
        if (TextUtils.isEmpty(verifyCode)) {
            ToastUtil.show(this.activity, "请输入验证码")
            return
        }
        val user = SpUtil.getUser()
        // A blank or whitespace-only stored phone counts as unbound, so the checkPhoneCode and
        // unbind steps are skipped.
        if (TextUtils.isEmpty(user.mobilePhone) || user.mobilePhone.trim().isEmpty()) {
            //如果之前没有绑定手机号,直接绑定新的手机号
            bindPhone(newTelNum, verifyCode)
            return
        }
        //先校验新手机号的验证码，再解绑之前的手机号，验证码错误时旧手机号保持绑定
        val check = ApiUtil.getApiService(this.activity).checkPhoneCode(newTelNum, verifyCode)
        // The nesting keeps the order code check, then unbind, then bind; a failed code check
        // never reaches the unbind call.
        HttpManager.getInstance().doHttpRequest(this.activity, check, object : HttpOnNextListener<String>() {
            override fun onNext(checked: String) {
                val call = ApiUtil.getApiService(this@StudentChangePhoneActivity.activity).unbindPhone(oldTelNum)
                HttpManager.getInstance().doHttpRequest(this@StudentChangePhoneActivity.activity, call, object : HttpOnNextListener<String>() {
                    override fun onNext(entity: String) {
                        //解绑成功,绑定新的手机号
                        user.mobilePhone = ""
                        // The stored phone is cleared before binding. If the bind then fails, the
                        // next confirm sees no stored phone and goes straight to bindPhone without
                        // unbinding again.
                        SpUtil.setUser(user)
                        bindPhone(newTelNum, verifyCode)
                    }
                })
            }
        })
    }

    /**
     * 描述：绑定新的手机号码
     */
    private fun bindPhone(newTelNum: String, verifyCode: String) {
        // Sends the new number and code as one entity. On success it re-reads the stored user
        // rather than using a caller's copy and sets the new number. It then posts
        // BindPhoneSuccessEvent carrying this activity's class, shows a toast and closes the
        // screen.
        val entity = BindPhoneEntity(newTelNum, verifyCode)
        val call = ApiUtil.getApiService(this.activity).bindPhone(entity)
        HttpManager.getInstance().doHttpRequest(this.activity, call, object : HttpOnNextListener<String>() {
            override fun onNext(entity: String) {
                //和本地的手机号码同步
                val user = SpUtil.getUser()
                user.mobilePhone = newTelNum
                SpUtil.setUser(user)
                EventBusManager.getInstance().post(BindPhoneSuccessEvent(this@StudentChangePhoneActivity.javaClass))
                ToastUtil.show(this@StudentChangePhoneActivity.activity, "绑定成功")
                this@StudentChangePhoneActivity.finish()
            }
        })
    }

    companion object {
        /**
         * Starts the screen with a plain explicit intent and no extras.
         */
        fun startActivity(context: Context) {
            val intent = Intent(context, StudentChangePhoneActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the countdown together with the screen so it does not keep running after
        // destroy.
        countDownTimerUtil.cancel()
    }

}
