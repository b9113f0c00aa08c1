/*
 * Lets the user replace or add the phone number bound to the account. Tapping the get-code control
 * first asks the server whether the new number is free, then requests an SMS code and starts a
 * countdown on that same control. Confirming checks the fields, then either binds at once when the
 * stored user has no number, or checks the code, unbinds the old number and binds the new one.
 * Each request is made from the previous request's onNext callback. The stored user is updated
 * after the unbind and after the bind, and success is posted on the event bus before the screen
 * closes.
 */
package com.calvevan.reading.teacher.activity

import android.text.TextUtils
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
import com.calvevan.reading.teacher.R
import com.calvevan.reading.teacher.event.BindPhoneSuccessEvent
import com.calvevan.reading.teacher.util.CountDownTimerUtil

/*
 *
 * Description: 更改绑定手机号界面
 *
 */
class ChangePhoneNumberActivity : BasicActivity() {

    /**
     * Created in setupView and cancelled in onDestroy; it is started only after a code request
     * succeeds.
     */
    lateinit var countDownTimerUtil: CountDownTimerUtil

    override fun getLayoutId(): Int {
        return R.layout.teacher_change_phone_number_activity
    }

    override fun onDestroy() {
        super.onDestroy()
        countDownTimerUtil.cancel()
    }

    override fun setupView() {
        findViewById<TextView>(R.id.tv_teacher_title).text = "修改手机号"
        // Runs for 60000 ms and ticks every 1000 ms, so it gives 60 one-second ticks on the
        // get-code view.
        countDownTimerUtil = CountDownTimerUtil(findViewById(R.id.tv_get_verify_code), 60000, 1000)
        findViewById<TextView>(R.id.tv_get_verify_code).setOnClickListener {
            getVerifyCode()
        }
        findViewById<LinearLayout>(R.id.layout_confirm).setOnClickListener {
            unBindPhone()
        }
    }

    private fun getVerifyCode() {
        val newTelNum = findViewById<EditText>(R.id.et_new_phone).text.toString()
        // Only input shorter than 11 characters is rejected; longer input or non-digit characters
        // pass. For example, "1380013800" (10 characters) is refused.
        if (TextUtils.isEmpty(newTelNum) || newTelNum.length < 11) {
            ToastUtil.show(activity, "请输入正确的新手机号")
            return
        }
        val observable = ApiUtil.getApiService(activity).checkTelNum(newTelNum)
        HttpManager.getInstance().doHttpRequest(activity, observable, object : HttpOnNextListener<Boolean>() {
            override fun onNext(entity: Boolean) {
                if (entity) {
                    // The hash input is the number followed by its own last four characters:
                    // 13800138000 gives "138001380008000".
                    val md5String = MD5Util.getMD5String(newTelNum + newTelNum.substring(newTelNum.length - 4))
                    val observable = ApiUtil.getApiService(activity).requsetVerficationCode(newTelNum, md5String)
                    HttpManager.getInstance().doHttpRequest(activity, observable, object : HttpOnNextListener<String>() {
                        override fun onNext(entity: String) {
                           countDownTimerUtil.start()
                        }
                    })
                } else {
                    ToastUtil.show(activity, "手机号已经被占用")
                }
            }
        }, true)

    }

    private fun unBindPhone() {
        val oldTelNum = findViewById<EditText>(R.id.et_old_phone).text.toString()
        // The old number is checked only for length here; nothing compares it with the stored
        // number.
        if (TextUtils.isEmpty(oldTelNum) || oldTelNum.length < 11) {
            ToastUtil.show(activity, "请输入正确的旧手机号")
            return
        }
        val newTelNum = findViewById<EditText>(R.id.et_new_phone).text.toString()
        if (TextUtils.isEmpty(newTelNum) || newTelNum.length < 11) {
            ToastUtil.show(activity, "请输入正确的新手机号")
            return
        }
        val verifycode = findViewById<EditText>(R.id.et_verifycode).text.toString()
        if (TextUtils.isEmpty(verifycode)) {
            ToastUtil.show(activity, "请输入验证码")
            return
        }
        val user = SpUtil.getUser()
        // A stored number that is empty or only spaces counts as unbound, so the unbind step is
        // skipped and the number is bound straight away.
        if (TextUtils.isEmpty(user.mobilePhone) || user.mobilePhone.trim().isEmpty()) {
            bindPhone(newTelNum, verifycode)
            return
        }
        // The new number's code is checked first, so a wrong one leaves the old number bound.
        val check = ApiUtil.getApiService(activity).checkPhoneCode(newTelNum, verifycode)
        HttpManager.getInstance().doHttpRequest(activity, check, object : HttpOnNextListener<String>() {
            override fun onNext(checked: String) {
                val observable = ApiUtil.getApiService(activity).unbindPhone(oldTelNum)
                HttpManager.getInstance().doHttpRequest(activity, observable, object : HttpOnNextListener<String>() {
                    override fun onNext(entity: String) {
                        // The stored number is cleared as soon as the unbind succeeds, so the
                        // stored user stays empty if the bind that follows fails.
                        user.mobilePhone = ""
                        SpUtil.setUser(user)
                        bindPhone(newTelNum, verifycode)
                    }
                })
            }
        })
    }

    private fun bindPhone(newTelNum: String, verifycode: String) {
        val bindPhoneEntity = BindPhoneEntity(newTelNum, verifycode)
        val observable = ApiUtil.getApiService(activity).bindPhone(bindPhoneEntity)
        HttpManager.getInstance().doHttpRequest(activity, observable, object : HttpOnNextListener<String>() {
            override fun onNext(entity: String) {
                // The user is read again because unBindPhone may have saved a changed copy of it.
                val user = SpUtil.getUser()
                user.mobilePhone = newTelNum
                SpUtil.setUser(user)
                // The event carries this activity's Class object, so receivers can tell which
                // screen did the binding.
                EventBusManager.getInstance().post(BindPhoneSuccessEvent(this@ChangePhoneNumberActivity::javaClass.get()))
                ToastUtil.show(activity, "绑定成功")
                finish()
            }
        })
    }
}
