/*
 * Registers a user by phone number through a chain of server calls, each started only from the
 * previous call's success callback. First the number's availability is checked and a verification
 * code is sent. Then the code is checked, a bind-register call stores the access and refresh
 * tokens, the user detail is fetched, and the user is saved locally before the role screen opens.
 * Clicks reach onBindViewClick, which starts either the code request or goNextPage. The
 * isRegisterBtnEnable flag gates the register button, and the phoneNumber and password fields
 * carry input from goNextPage to the later steps.
 */
package com.calvevan.reading.activity

import android.os.Build
import android.support.annotation.RequiresApi
import android.support.v4.content.ContextCompat
import android.text.InputType
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.jess.arms.integration.AppManager
import com.project.common.base.BasicActivity
import com.project.common.base.entity.UserEntity
import com.project.common.network.http.HttpManager
import com.project.common.network.listener.HttpOnNextListener
import com.project.common.utils.RegexUtil
import com.project.common.utils.SpUtil
import com.project.common.utils.ToastUtil
import com.calvevan.common.res.entity.BindRegisterEntity
import com.calvevan.common.res.entity.BindRegisterResultEntity
import com.calvevan.common.res.utils.ApiUtil
import com.calvevan.common.res.utils.DialogUtil
import com.calvevan.common.res.utils.MD5Util
import com.calvevan.reading.R
import com.calvevan.reading.utils.Constant
import com.calvevan.reading.utils.CountDownTimerUtil
import com.calvevan.reading.utils.VersionUtil
import com.calvevan.webframework.WebPageActivity
import org.jetbrains.anko.startActivity

class RegisterActivity : BasicActivity() {

    /**
     * Starts false, so the first tap on the eye icon switches the password field to visible text
     * and the next tap masks it again.
     */
    private var passwordVisible = false

    override fun getLayoutId(): Int {
        return R.layout.activity_register
    }

    /**
     * Set false while goNextPage's code check is pending and back to true when it answers, so
     * extra taps start no second check. The agreement checkbox also writes it, so an unchecked box
     * blocks registration.
     */
    var isRegisterBtnEnable = true
    /**
     * Assigned only in goNextPage. bindRegister and saveUserInfo read it, and they run only from
     * callbacks that goNextPage starts, so it is set by then.
     */
    lateinit var phoneNumber: String
    /**
     * Read from the field only when the code check succeeds, so bindRegister validates the text as
     * it stood at that moment.
     */
    private var password = ""
    /**
     * Initialised in setupView; onDestroy cancels it, so setupView must have run before the
     * activity is destroyed.
     */
    lateinit var countDownTimerUtil: CountDownTimerUtil
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun setupView() {
        bindViewClickListener(findViewById(R.id.tv_get_verify_code), findViewById(R.id.tv_register), findViewById(R.id.tv_user_protocol), findViewById(R.id.tv_privacy_protocol),findViewById(R.id.iv_look_password))
        val titleView = findViewById<TextView>(R.id.tv_bar_title)
        titleView.setText("注册")
        val verification_time = findViewById<TextView>(R.id.tv_get_verify_code)
        // Built with 60000 and 1000 on the get-code view, and started only after a code is sent
        // successfully.
        countDownTimerUtil = CountDownTimerUtil(verification_time, 60000, 1000)
        findViewById<CheckBox>(R.id.cb_user_agreement).setOnCheckedChangeListener(object: CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                isRegisterBtnEnable = isChecked
                val registerTv = findViewById<TextView>(R.id.tv_register)
                // The button's enabled look follows the checkbox, but only the flag set above
                // actually blocks clicks.
                registerTv.background = if (isChecked) getDrawable(R.drawable.shape_login_button_bg) else getDrawable(R.drawable.ic_change_pwd_confirm_nor)
            }
        })
    }

    private fun getVerificationCode() {
        val phoneText = findViewById<EditText>(R.id.et_phone)
        val phoneNumText = phoneText!!.text.toString()
        // Any text of 11 or more characters passes, and it is not checked against a pattern. A
        // 10-character entry gets the toast and no request is made. The length bound also keeps
        // the substring below from failing.
        if (!TextUtils.isEmpty(phoneNumText) && phoneNumText.length >= 11) {
            HttpManager.getInstance().doHttpRequest(activity, ApiUtil.getApiService(activity).checkTelNum(phoneNumText), object : HttpOnNextListener<Boolean>() {
                override fun onNext(t: Boolean?) {
                    // A true answer leads to sending a code; a false answer only shows a toast. A
                    // null answer throws here.
                    if (t!!) {
                        DialogUtil.showProgressDialog(activity, "请稍等", "正在发送...")
                        // Request signature: MD5 of the number followed by its last four digits
                        val md5String = MD5Util.getMD5String(phoneNumText + phoneNumText.substring(phoneNumText.length - 4))
                        // For 13800001234 the hashed input is 138000012341234.
                        val observable = ApiUtil.getApiService(activity).requsetVerficationCode(phoneNumText, md5String)
                        HttpManager.getInstance().doHttpRequest(activity, observable, object : HttpOnNextListener<String>() {
                            override fun onNext(info: String) {
                                DialogUtil.dismissProgressDialog()
                                // The countdown runs only on success. On error the dialog closes
                                // and the get-code view stays as it was.
                                countDownTimerUtil.start()
                            }

                            override fun onError(e: Throwable) {
                                super.onError(e)
                                DialogUtil.dismissProgressDialog()
                            }
                        })
                    } else {
                        val toast = Toast.makeText(this@RegisterActivity,"手机号已注册",Toast.LENGTH_SHORT)
                        toast.show()
                    }
                }
            })
        } else {
            ToastUtil.show(activity, "请输入正确的手机号")
        }
    }

    private fun goNextPage() {
        // Cleared before validation, so the early return below must restore it or the button would
        // stay dead.
        isRegisterBtnEnable = false
        val verificationCode = findViewById<EditText>(R.id.et_verifycode)!!.text.toString()
        phoneNumber = findViewById<EditText>(R.id.et_phone)!!.text.toString()
        if (TextUtils.isEmpty(phoneNumber) || TextUtils.isEmpty(verificationCode)) {
            ToastUtil.show(activity, "请完善信息")
            isRegisterBtnEnable = true
            return
        }
        // Only the code is verified here; the password is checked later in bindRegister.
        val checkPhoneCode = ApiUtil.getApiService(activity).checkPhoneCode(phoneNumber, verificationCode)
        HttpManager.getInstance().doHttpRequest(activity, checkPhoneCode, object: HttpOnNextListener<String>() {
            override fun onNext(result: String) {
                isRegisterBtnEnable = true
                val password_tv = findViewById<EditText>(R.id.et_password)
                // Trimmed, so leading and trailing spaces are not part of the password sent.
                password = password_tv.text.toString().trim()
                bindRegister(verificationCode)
            }

            override fun onError(e: Throwable) {
                isRegisterBtnEnable = true
                ToastUtil.show(activity, e.localizedMessage)
            }

        })
    }

    private fun bindRegister(verificationCode: String) {
        // These checks run after the server has accepted the code. A rejected password therefore
        // sends the user back through goNextPage, which checks the code again on the next tap.
        if (password.isEmpty()) {
            ToastUtil.show(activity, "密码不能为空")
            return
        }
        if (!RegexUtil.isPwd(password)) {
            ToastUtil.show(activity, "密码不合规")
            return
        }
        val bindRegisterEntity = BindRegisterEntity()
        // The phone number is the bound identifier, with the code and password sent alongside it.
        bindRegisterEntity.bindType = 1
        bindRegisterEntity.bindUuid = phoneNumber
        bindRegisterEntity.appId = Constant.APP_ID
        bindRegisterEntity.terminalType = Constant.TERMINAL_TYPE
        bindRegisterEntity.code = verificationCode
        bindRegisterEntity.password = password
        val bindRegisterResult = ApiUtil.getApiService(activity).getBindRegisterResult(bindRegisterEntity)
        HttpManager.getInstance().doHttpRequest(activity, bindRegisterResult, object : HttpOnNextListener<BindRegisterResultEntity>() {
            override fun onNext(bindRegisterResultEntity: BindRegisterResultEntity) {
                // Both tokens are saved before getUserDetail is called. A null token object throws
                // here.
                SpUtil.setToken(bindRegisterResultEntity.token!!.accessToken)
                SpUtil.setRefreshToken(bindRegisterResultEntity.token!!.refreshToken)
                getUserDetail(bindRegisterResultEntity.userId)
            }

            override fun onError(e: Throwable) {
                ToastUtil.show(activity, e.localizedMessage)
            }

        })
    }

    private fun getUserDetail(userId: Long) {
        val userDetail = ApiUtil.getApiService(activity).getUserDetail(userId)
        HttpManager.getInstance().doHttpRequest(activity, userDetail, object : HttpOnNextListener<UserEntity>() {
            override fun onNext(userEntity: UserEntity?) {
                // A null user ends the chain with a toast and closes the progress dialog.
                if (userEntity!= null) {
                    toSetUserRole(userEntity)
                } else {
                    DialogUtil.dismissProgressDialog()
                    ToastUtil.show(activity, "用户信息不存在")
                }
            }

            override fun onError(e: Throwable) {
                DialogUtil.dismissProgressDialog()
                super.onError(e)
            }
        })
    }

    private fun toSetUserRole(userEntity: UserEntity) {
        // Sets the guide flag and saves the user before the screen change.
        SpUtil.setBoolean("guide",true)
        saveUserInfo(userEntity)
        // Removes SetPassWordActivity and this screen through AppManager, then opens
        // SetUserRoleActivity with the user id as the USER_ID extra.
        AppManager.getAppManager().killActivity(SetPassWordActivity::class.java)
        AppManager.getAppManager().killActivity(RegisterActivity::class.java)
        startActivity<SetUserRoleActivity>(Pair(Constant.USER_ID, userEntity.userId))
        DialogUtil.dismissProgressDialog()
        activity.finish()
    }

    private fun saveUserInfo(userEntity: UserEntity) {
        userEntity.mobilePhone = phoneNumber
        // Only that a password is set is kept, never the password itself
        userEntity.password = "********"
        // The current version code is stored with the user data.
        SpUtil.setData("versionCode", VersionUtil.getCurrVersionCode(activity))
        SpUtil.setUser(userEntity)
        SpUtil.setUserId(userEntity.userId.toLong())
        SpUtil.setTermId(userEntity.termId)
        // The phone number is also stored under "userName".
        SpUtil.setData("userName",phoneNumber)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the countdown so it does not keep ticking on the view after the activity is gone.
        countDownTimerUtil.cancel()
    }

    override fun onBindViewClick(view: View) {
        when (view.id) {
            R.id.tv_register -> {
                // Taps are ignored while the flag is false, whether a check is pending or the
                // agreement is unchecked.
                if (isRegisterBtnEnable) {
                    goNextPage()
                }
            }
            R.id.tv_get_verify_code -> {
                getVerificationCode()
            }
            R.id.tv_user_protocol -> {
                WebPageActivity.openWebPage(this, "http://reading.example/static/html/qdsy.html", "用户协议")
            }
            R.id.tv_privacy_protocol -> {
                WebPageActivity.openWebPage(this, "http://reading.example/static/html/qdys.html", "隐私协议")
            }
            R.id.iv_look_password -> {
                passwordVisible = !passwordVisible
                findViewById<ImageView>(R.id.iv_look_password).setImageDrawable(
                    ContextCompat.getDrawable(activity, if (passwordVisible) R.drawable.ic_password_visible else R.drawable.ic_password_invisible))
                val passwordEdit: EditText=findViewById(R.id.et_password)
                // Only the variation changes between visible and masked password, and the class
                // stays text.
                passwordEdit.inputType = if (passwordVisible) InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                else InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            }
        }
    }

}
