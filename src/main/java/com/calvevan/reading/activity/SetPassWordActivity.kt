/*
 * Lets a new user enter and confirm a password, registers the account with the phone number and
 * verification code from the intent, then loads the user's profile and moves on to role selection.
 * setupView routes the two visibility toggles and the register button to onBindViewClick and
 * watches the confirm field. bindRegister validates the input and sends the registration; on
 * success it stores the tokens and calls getUserDetail. When a profile comes back, goNextPage
 * saves it through saveUserInfo, closes this screen and the registration screen, and starts
 * SetUserRoleActivity. userPhoneNumber, read in setupView, is used throughout this chain.
 */
package com.calvevan.reading.activity

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.support.annotation.RequiresApi
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.widget.Toast

import com.jess.arms.integration.AppManager
import com.project.common.base.BasicActivity
import com.project.common.base.entity.UserEntity
import com.project.common.network.http.HttpManager
import com.project.common.network.listener.HttpOnNextListener
import com.project.common.utils.SpUtil
import com.project.common.utils.ToastUtil
import com.calvevan.common.res.entity.BindRegisterEntity
import com.calvevan.common.res.entity.BindRegisterResultEntity
import com.calvevan.common.res.utils.ApiUtil
import com.calvevan.common.res.utils.DialogUtil
import com.calvevan.reading.R
import com.calvevan.reading.utils.Constant
import com.calvevan.reading.utils.VersionUtil

import kotlinx.android.synthetic.main.activity_set_pass_word.*

import org.jetbrains.anko.startActivity

class SetPassWordActivity : BasicActivity() {

    override fun setupView() {
        tv_bar_title.text = "设置密码"
        bindViewClickListener(iv_show_password, iv_show_password_agagin, tv_register)
        userPhoneNumber = intent.getStringExtra(Constant.USER_PHONE_NUMBER)
        // Only the confirm field has a watcher, so the button background and error label are
        // updated after edits there and not after edits to the first field.
        et_password_agagin.addTextChangedListener(object : TextWatcher {
            @TargetApi(21)
            override fun afterTextChanged(text: Editable?) {
                // Both fields must match exactly. For example, "abc123" against "abc12" fails on
                // length and shows the error, while "abc123" against "abc123" switches to the
                // active button background.
                if (text.toString().length == et_password.text.toString()
                                .length && text.toString() == et_password.text.toString()) {
                    tv_register.background = getDrawable(R.drawable.shape_login_button_bg)
                    tv_password_error.visibility = View.INVISIBLE
                } else {
                    tv_password_error.visibility = View.VISIBLE
                    tv_register.background = getDrawable(R.drawable.ic_change_pwd_confirm_nor)
                }
            }

            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int,
                                           after: Int) {
            }

            override fun onTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
            }
        })
    }

    override fun getLayoutId() = R.layout.activity_set_pass_word


    /**
     * 密码是否隐藏
     */
    var showPassWordInputTypeDissmiss = false

    /**
     * 确认密码是否隐藏
     */
    var showAgaginPassWordInputTypeDissmiss = false
    /**
     * Both are set from the trimmed field text in bindRegister. The request sends againPwd, which
     * by then equals newPwd.
     */
    var newPwd: String = ""
    var againPwd: String = ""
    /**
     * The phone number is sent as bindUuid and later stored as both the user's mobile phone and
     * the saved userName.
     */
    var userPhoneNumber: String = ""

    @RequiresApi(21)
    override fun onBindViewClick(view: View) {
        when (view.id) {
            R.id.iv_show_password -> {
                // The first tap sets the flag to true and masks the field with the password
                // variation. The next tap clears the flag and shows plain text.
                showPassWordInputTypeDissmiss = !showPassWordInputTypeDissmiss
                if (showPassWordInputTypeDissmiss) {
                    iv_show_password.setImageDrawable(getDrawable(R.drawable.ic_password_invisible))
                    et_password.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                } else {
                    iv_show_password.setImageDrawable(getDrawable(R.drawable.ic_password_visible))
                    et_password.inputType = InputType.TYPE_CLASS_TEXT
                }
                // This puts the cursor after the last character once the input type has been
                // swapped.
                et_password.setSelection(et_password.text.toString().length)
            }
            R.id.iv_show_password_agagin -> {
                showAgaginPassWordInputTypeDissmiss = !showAgaginPassWordInputTypeDissmiss
                if (showAgaginPassWordInputTypeDissmiss) {
                    iv_show_password_agagin.setImageDrawable(getDrawable(R.drawable.ic_password_invisible))
                    et_password_agagin.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                } else {
                    iv_show_password_agagin.setImageDrawable(getDrawable(R.drawable.ic_password_visible))
                    et_password_agagin.inputType = InputType.TYPE_CLASS_TEXT
                }
                et_password_agagin.setSelection(et_password_agagin.text.toString().length)
            }
            // The register button starts the validation and registration chain in bindRegister.
            com.calvevan.poems.R.id.tv_register -> {
                bindRegister()
            }
        }
    }

    @SuppressLint("NewApi")
    private fun bindRegister() {
        // The verification code is read from the intent at submit time rather than being stored in
        // a field.
        val verificationCode = intent.getStringExtra(Constant.VERIFICATION_CODE)
        // The trim predicate strips any leading or trailing character whose code is at or below a
        // space, so control characters are removed as well as spaces.
        newPwd = et_password.text.toString().trim { it <= ' ' }
        againPwd = et_password_agagin.text.toString().trim { it <= ' ' }

        // Checks run in this order: empty, then mismatch, then length from 6 to 20 inclusive. A
        // matching "12345" passes the first two checks and reaches the length toast.
        if ("" == newPwd) {
            ToastUtil.show(activity, "新密码不能为空")
        } else if (newPwd != againPwd) {
            tv_password_error.visibility = View.VISIBLE
        } else {
            tv_password_error.visibility = View.INVISIBLE
            if (newPwd.length >= 6 && newPwd.length <= 20) {

                // The request body combines the phone number, the app constants, the verification
                // code and the confirmed password.
                val bindRegisterEntity = BindRegisterEntity()
                bindRegisterEntity.bindType = 1
                bindRegisterEntity.bindUuid = userPhoneNumber
                bindRegisterEntity.appId = Constant.APP_ID
                bindRegisterEntity.terminalType = Constant.TERMINAL_TYPE
                bindRegisterEntity.code = verificationCode
                bindRegisterEntity.password = againPwd
                val bindRegisterResult = ApiUtil.getApiService(activity)
                        .getBindRegisterResult(bindRegisterEntity)
                HttpManager.getInstance().doHttpRequest(activity, bindRegisterResult, object : HttpOnNextListener<BindRegisterResultEntity>() {
                    override fun onNext(bindRegisterResultEntity: BindRegisterResultEntity) {

                        // Both tokens are stored before the profile request is made. A null token
                        // object would throw here because of !!.
                        SpUtil.setToken(bindRegisterResultEntity.token!!.accessToken)
                        SpUtil.setRefreshToken(bindRegisterResultEntity.token!!.refreshToken)
                        getUserDetail(bindRegisterResultEntity.userId)
                    }
                })
            } else {
                val toast = Toast.makeText(this, "请确保密码长度6-20位之间", Toast.LENGTH_SHORT)
                toast.show()
            }

        }
    }

    private fun getUserDetail(userId: Long) {
        val observable = ApiUtil.getApiService(activity).getUserDetail(userId)
        HttpManager.getInstance().doHttpRequest(activity, observable, object : HttpOnNextListener<UserEntity>() {
            override fun onNext(userEntity: UserEntity?) {
                // If no profile comes back, the progress dialog is closed and a message is shown
                // instead of moving on.
                if (null != userEntity) {
                    goNextPage(userEntity)
                } else {
                    DialogUtil.dismissProgressDialog()
                    ToastUtil.show(activity, "用户信息不存在")
                }
            }

            // Failures also close the progress dialog before the default error handling runs.
            override fun onError(e: Throwable) {
                DialogUtil.dismissProgressDialog()
                super.onError(e)
            }
        })
    }


    private fun goNextPage(userEntity: UserEntity) {
        SpUtil.setBoolean("guide", true)
        saveUserInfo(userEntity)
        // Both this screen and the registration screen are closed through the app's activity
        // manager before role selection starts.
        AppManager.getAppManager().killActivity(SetPassWordActivity::class.java)
        AppManager.getAppManager().killActivity(RegisterActivity::class.java)
        startActivity<SetUserRoleActivity>(Constant.USER_ID to userEntity.userId)
        DialogUtil.dismissProgressDialog()
        // finish is still called directly on this activity after the kill request above.
        activity.finish()
    }

    /**
     * Before the profile is persisted, the phone number from the intent overwrites mobilePhone and
     * the password is replaced by a mask.
     */
    private fun saveUserInfo(userEntity: UserEntity) {
        userEntity.mobilePhone = userPhoneNumber
        // Only that a password is set is kept, never the password itself
        userEntity.password = "********"
        // The current app version code is saved together with the user data, and userId is stored
        // both inside the user object and on its own.
        SpUtil.setData("versionCode", VersionUtil.getCurrVersionCode(activity))
        SpUtil.setUser(userEntity)
        SpUtil.setUserId(userEntity.userId.toLong())
        SpUtil.setTermId(userEntity.termId)
        SpUtil.setData("userName", userPhoneNumber)
    }
}
