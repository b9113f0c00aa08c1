/*
 * Login screen for password and third-party login. setupView clears the stored third-party type
 * and wires the clicks. It then either fills in and submits credentials handed over in the intent,
 * or pre-fills the last stored user name, and shows the consent dialog unless consent is already
 * stored. Accepting the dialog stores consent, ticks the checkbox and starts the sanFang and
 * live-service setup. userLogin refuses to continue while the checkbox is clear. The QQ and WeChat
 * buttons record bindLoginType before opening LoginAuthActivity, and an auth listener registered
 * in setupView turns a returned unionid plus that type into a third-party login.
 */
package com.calvevan.reading.activity

import android.app.Dialog
import android.graphics.Rect
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewTreeObserver
import android.widget.Toast

import com.alibaba.android.arouter.facade.annotation.Route
import com.project.common.base.BasicActivity
import com.project.common.utils.SpUtil
import com.project.common.utils.ToastUtil
import com.project.common.utils.immbersionbar.BindImmersionBar
import com.calvevan.common.res.dialog.DialogFactory
import com.calvevan.common.res.router.RouterUtil
import com.calvevan.common.res.router.service.ILiveService
import com.calvevan.common.res.router.service.IOpenWebPageService
import com.calvevan.reading.R
import com.calvevan.reading.app.AppLifecyclesImpl
import com.calvevan.reading.share.authlogin.AuthLoginListener
import com.calvevan.reading.share.authlogin.LoginAuthActivity
import com.calvevan.reading.utils.LoginHelperReading
import com.calvevan.webframework.utils.CookieUtil
import com.weltato.update.utils.UpdateUtils

import kotlinx.android.synthetic.main.activity_login.*

import org.jetbrains.anko.internals.AnkoInternals

@Route(path = "/app/login")
@BindImmersionBar
class LoginActivity : BasicActivity() {

    /**
     * Becomes 3 before the QQ auth screen opens and 4 before the WeChat one, and stays -1 until
     * one of them is pressed. It is read on auth success to tell LoginHelperReading which platform
     * the unionid belongs to.
     */
    var bindLoginType = -1

    override fun getLayoutId(): Int {
        return R.layout.activity_login
    }




    override fun setupView() {
        //清除第三方登录标识
        SpUtil.setData("thirdpartyType","")
        bindViewClickListener<View>(btn_login, tv_find_pwd, tv_regisiter, iv_qq_login, iv_weixin_login, login_tv_he, tv_service, tv_private)
        // Keeps btn_login above the soft keyboard by scrolling rootview.
        controlKeyboardLayout(rootview, btn_login)
        // When both userName and password are passed in, the fields are filled and login starts at
        // once. The stored consent flag is applied to the checkbox first, so login depends on it.
        userName = intent.getStringExtra("userName")
        password = intent.getStringExtra("password")
        if (userName != null && password != null) {
            et_username.setText(userName)
            et_password.setText(password)
            checkbox.isChecked = SpUtil.getBoolean("protocol")
            userLogin()
        } else {
            // Without intent credentials, only the last stored user name is restored; the password
            // field stays empty.
            userName = SpUtil.getData("userName")
            if (!TextUtils.isEmpty(userName)) et_username.setText(userName)
        }
        // This runs even after the auto-login above. Without stored consent, that auto-login was
        // already refused by userLogin and the dialog opens here.
        val protocol = SpUtil.getBoolean("protocol")
        if (!protocol) {
            showProtocolDialog()
        } else {
            checkbox.isChecked = protocol
        }
        // Consent is written to storage only by the dialog's agree button; the checkbox alone
        // changes just the in-screen state that userLogin reads.
        checkbox.setOnCheckedChangeListener { _, _ ->

        }
        // The update check and clearing of disk cookies happen each time setupView runs.
        UpdateUtils.checkUpdate(activity, activity.packageName, false)
        //清除Cookies缓存
        CookieUtil.clearDiskCache(activity)

        val loginAuthActivity = LoginAuthActivity()
        loginAuthActivity.setAuthLoginListener(object : AuthLoginListener {
            override fun OnAuthSuccess(data: MutableMap<String, String>?) {
                val unionID = data?.get("unionid")
                // A null map or a missing "unionid" key gives the failure toast. With a unionid,
                // the current bindLoginType is passed along with it.
                if (unionID != null) {
                    LoginHelperReading(activity, true).loginByOtherPaltForm(unionID, bindLoginType)
                } else {
                    Toast.makeText(this@LoginActivity, "授权失败,请重新授权", Toast.LENGTH_SHORT).show()
                }
            }

            override fun OnAuthError(state: Int) {
            }

            override fun OnAuthCancel(state: Int) {
            }

        })
    }

    /**
     * 协议提示弹窗
     */
    private var protocolAlertDialog: Dialog? = null

    /**
     * Tapping the alert closes it and reopens the main protocol dialog.
     */
    private val protocolAlertCallback = object : View.OnClickListener {
        override fun onClick(view: View) {
            if (protocolAlertDialog != null && protocolAlertDialog!!.isShowing) {
                protocolAlertDialog!!.dismiss()
            }
            showProtocolDialog()
        }

    }

    /**
     * The alert dialog is built once and reused; show is skipped while it is already visible.
     */
    private fun showProtocolAlertDialog() {
        if (protocolAlertDialog == null) {
            protocolAlertDialog = DialogFactory.createProtocolAlertDialog(activity, protocolAlertCallback)
        }

        if (protocolAlertDialog != null && !protocolAlertDialog!!.isShowing) {
            protocolAlertDialog!!.show()
        }
    }


    /**
     * 协议弹窗
     */
    private var protocolDialog: Dialog? = null

    /**
     * Resolved through RouterUtil when the activity is constructed, and used by both dialog links
     * and the two protocol text buttons.
     */
    private val webPageService:IOpenWebPageService = RouterUtil.provide(IOpenWebPageService::class.java)

    private fun showProtocolDialog() {
        if (protocolDialog == null) {
            // Built on the first call only, with four callbacks in this order: user agreement
            // link, privacy link, cancel, agree. Later calls reuse the same dialog.
            protocolDialog = DialogFactory.createProtocolDialog(
                    activity
                    , object : ClickableSpan() {
                override fun onClick(widget: View?) {
                    webPageService.openUserAgreementProtocol(activity)
                }

                override fun updateDrawState(ds: TextPaint?) {
                    ds?.isUnderlineText = false
                }
            },
                    object : ClickableSpan() {
                        override fun onClick(widget: View?) {
                            webPageService.openPrivacyPolicyProtocol(activity)
                        }

                        override fun updateDrawState(ds: TextPaint?) {
                            ds?.isUnderlineText = false
                        }
                    },
                    object : View.OnClickListener {
                        override fun onClick(view: View) {
                            // Cancel only dismisses the dialog. Consent stays unstored, so
                            // userLogin still refuses while the checkbox is clear.
                            if (protocolDialog != null && protocolDialog!!.isShowing) {
                                protocolDialog!!.dismiss()
                            }

                        }
                    },
                    object : View.OnClickListener {
                        override fun onClick(view: View) {
                            // Once this is stored, the next setupView skips the dialog and ticks
                            // the checkbox from storage.
                            SpUtil.setBoolean("protocol", true)
                            checkbox.setChecked(true)
                            AppLifecyclesImpl.sanFang(application)
                            // the live service, which SplashActivity sets up only once consent is stored
                            RouterUtil.provide(ILiveService::class.java).initLiveConfig(applicationContext)
                            if (protocolDialog != null && protocolDialog!!.isShowing) {
                                protocolDialog!!.dismiss()
                            }
                        }

                    }

            )
        }

        // This guard keeps a repeated call from showing an already visible dialog again.
        if (protocolDialog != null && !protocolDialog!!.isShowing) {
            protocolDialog!!.show()
        }
    }

    private fun controlKeyboardLayout(root: View, scrollToView: View) {

        // Runs on each global layout pass, including when the keyboard opens or closes and changes
        // the visible frame.
        root.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                //获取root在窗体的可视区域
                val rect = Rect()
                root?.getWindowVisibleDisplayFrame(rect)
                //获取root在窗体的不可视区域高度(被遮挡的高度)
                val rootInvisibleHeight = root.getRootView().getHeight() - rect.bottom
                //若不可视区域高度大于100，则键盘显示
                if (rootInvisibleHeight > 100) {
                    val location = IntArray(2)
                    //获取scrollToView在窗体的坐标
                    scrollToView.getLocationInWindow(location)
                    //计算root滚动高度，使scrollToView在可见区域
                    val srollHeight = location[1] + scrollToView.getHeight() - rect.bottom
                    // Example: root height 2000 and frame bottom 1200 give an invisible height of
                    // 800, so the keyboard counts as shown. With btn_login at y 1150 and a height
                    // of 100, the scroll is 1150 + 100 - 1200 = 50 px. If the button already fits,
                    // the value is at most 0 and the scroll resets.
                    if (srollHeight > 0) {
                        root?.scrollBy(0, srollHeight)
                    } else {
                        root.scrollTo(0, 0)
                    }
                } else {
                    //键盘隐藏
                    root.scrollTo(0, 0)
                }
            }
        })
    }

    override fun onBindViewClick(view: View) {
        when (view.id) {
            R.id.btn_login ->  //登录
                userLogin()
            R.id.tv_find_pwd ->  //忘记密码
                ForgetPwdCodeActivity.startActivity(activity)
            R.id.tv_regisiter ->  //去注册
                AnkoInternals.internalStartActivity(this, RegisterActivity::class.java, arrayOf())
            R.id.iv_qq_login ->  //qq登录
            {
                // Set before the auth screen opens, so the success callback in setupView reads the
                // matching platform value.
                bindLoginType = 3
                AnkoInternals.internalStartActivity(this, LoginAuthActivity::class.java, arrayOf("plat_form" to LoginAuthActivity.PLAT_FORM_QQ))
            }
            R.id.iv_weixin_login ->  //微信登录
            {
                bindLoginType = 4
                AnkoInternals.internalStartActivity(this, LoginAuthActivity::class.java, arrayOf("plat_form" to LoginAuthActivity.PLAT_FORM_WEIXIN))
            }
            R.id.login_tv_he ->  //HeEdu网页登录
            {
                // HeEdu web login is opened by route path rather than by class.
                RouterUtil.navigation(activity,"/thirdparty/HeEduWebLoginActivity")
            }
            R.id.tv_service ->  //用户协议
            {
                webPageService.openUserAgreementProtocol(activity)
            }
            R.id.tv_private ->  //隐私协议
            {
                webPageService.openPrivacyPolicyProtocol(activity)
            }
        }
    }

    /**
     * These hold the intent credentials or the stored user name until userLogin overwrites both
     * from the text fields.
     */
    private var userName: String? = null
    private var password: String? = null
    private fun userLogin() {
        // The checkbox decides here, not the stored flag; on the auto-login path, setupView copied
        // the stored flag into it first.
        val protocol = checkbox.isChecked
        if (!protocol) {
            ToastUtil.show(activity, "请阅读并同意《用户服务协议》和《隐私政策》")
            return
        }
        userName = et_username.text.toString()
        password = et_password.text.toString()
        // Credentials are read from the fields at call time, so the intent values matter only
        // through the text they filled in.
        LoginHelperReading(activity, true).ssoLogin(userName, password)
    }


}
