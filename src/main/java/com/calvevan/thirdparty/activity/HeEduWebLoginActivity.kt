/*
 * Runs a third-party web login inside a WebView. It POSTs a client id and callback URL to the
 * login page, then watches each navigation for the callback URL. The callback carries appToken and
 * userType: userType 3 goes to HeEduActivity, while any other type triggers a server request for
 * the user's record. On success, the token is saved to shared preferences and the reading or
 * homework app is launched. isReading, set from the package name in setupView, picks the client
 * id, the product code sent with the request, the dialog style and the app that is started.
 */
package com.calvevan.thirdparty.activity

import android.net.Uri
import android.text.TextUtils
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient

import com.alibaba.android.arouter.facade.annotation.Route
import com.jess.arms.integration.AppManager
import com.project.common.base.BasicActivity
import com.project.common.network.http.HttpManager
import com.project.common.network.listener.HttpOnNextListener
import com.project.common.utils.SpUtil
import com.calvevan.common.res.router.RouterUtil
import com.calvevan.common.res.utils.AppUtil
import com.calvevan.common.res.utils.DialogUtil
import com.calvevan.common.res.utils.NewDialogUtil
import com.calvevan.thirdparty.R
import com.calvevan.thirdparty.entity.ParamUserRegisterEntity
import com.calvevan.thirdparty.entity.UserRegisterEntity
import com.calvevan.thirdparty.utils.ApiUtil
import com.calvevan.thirdparty.utils.Constant.CALLBACKURL
import com.calvevan.thirdparty.utils.Constant.GUANGXI_AI_APPID
import com.calvevan.thirdparty.utils.Constant.GUANGXI_LOGIN_URL
import com.calvevan.thirdparty.utils.Constant.GUANGXI_READING_APPID
import com.calvevan.thirdparty.utils.Constant.PACKAGE_NAME_READING
import com.calvevan.thirdparty.view.ThirdPartyDialog

import java.net.URLEncoder

import kotlinx.android.synthetic.main.activity_heedu_weblogin.*

import org.jetbrains.anko.startActivity

@Route(path = "/thirdparty/HeEduWebLoginActivity")
class HeEduWebLoginActivity : BasicActivity() {
    override fun getLayoutId(): Int =
        R.layout.activity_heedu_weblogin
    /**
     * Stays false until setupView runs; the request and its callbacks read it afterwards.
     */
    private var isReading: Boolean = false
    override fun setupView() {
        isReading = application.packageName == PACKAGE_NAME_READING
        // Form-encoded POST body with both values URL-encoded as UTF-8, in the shape
        // client_id=<id>&callbackurl=<encoded url>.
        val params = "client_id" +
                "=" +
                URLEncoder.encode(if (isReading) GUANGXI_READING_APPID else GUANGXI_AI_APPID, "UTF-8") +
                "&callbackurl" +
                "=" +
                URLEncoder.encode(CALLBACKURL, "UTF-8")
        mWebView.postUrl(GUANGXI_LOGIN_URL, params.toByteArray())
        mWebView.settings.javaScriptEnabled = true
        mWebView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {//覆写shouldOverrideUrlLoading实现内部显示网页
                // The !! throws if the WebView passes a null url. A callback URL is consumed here
                // and never loaded, while any other URL is loaded into this same WebView.
                return if (url?.startsWith(CALLBACKURL)!!) {
                    val uri = Uri.parse(url)
                    // If appToken or userType is missing, the method returns true and drops the
                    // callback with no further action.
                    val appToken: String = uri.getQueryParameter("appToken") ?: return true
                    val userType: String = uri.getQueryParameter("userType") ?: return true
                    // The string "3" opens HeEduActivity with the raw strings. Any other value
                    // goes through toInt, which throws on a non-numeric value such as "abc".
                    if (TextUtils.equals(userType, "3")){
                        startActivity<HeEduActivity>("appToken" to appToken,
                                "userType" to userType)
                        finish()
                    } else{
                        getTeacherListData(appToken, userType.toInt())
                    }
                    true
                }else{
                    view?.loadUrl(url)
                    true
                }
            }
        }
    }
    private fun getTeacherListData(appToken: String, userType: Int) {
        DialogUtil.showProgressDialog(activity, "", "加载中")
        // The request sends product code 2 for the reading app and 1 otherwise, along with the
        // numeric user type.
        val paramObj = ParamUserRegisterEntity(appToken, if(isReading) 2 else 1, userType)
        val observable = ApiUtil.getApiService(activity).getGuangXiUserList(paramObj)
        HttpManager.getInstance().doHttpRequest(activity, observable, object : HttpOnNextListener<UserRegisterEntity?>() {
            override fun onNext(entity: UserRegisterEntity?) {
                DialogUtil.dismissProgressDialog()
                // A null entity and an entity whose user name is null or empty get the same
                // message. The reading app shows a two-button dialog whose actions do nothing; the
                // other app shows the three-part dialog that returns to login.
                if (entity == null) {
                    if (isReading){
                        NewDialogUtil.showDialog(activity, "很抱歉，没有获取到您的学校、年级、学科信息，请前往“广西和教育”web端完善个人信息", "取消", "确定",
                                { }, { })
                    }else{
                        showConfirmDialog("很抱歉，没有获取到您的学校、年级、学科信息，请前往", "“广西和教育”", "web端完善个人信息", true)
                    }
                    return
                }
                if (TextUtils.isEmpty(entity.userInfo?.name)) {
                    if (isReading){
                        NewDialogUtil.showDialog(activity, "很抱歉，没有获取到您的学校、年级、学科信息，请前往“广西和教育”web端完善个人信息", "取消", "确定",
                                { }, { })
                    }else{
                        showConfirmDialog("很抱歉，没有获取到您的学校、年级、学科信息，请前往", "“广西和教育”", "web端完善个人信息", true)
                    }
                    return
                }
                // userType is saved as "1" whatever type came back, together with the token and
                // thirdpartyType "1". The target app is then started with the user's name and an
                // empty second argument.
                SpUtil.setData("userType", 1.toString())
                SpUtil.setData("appToken", appToken)
                SpUtil.setData("thirdpartyType", "1")
                if (isReading){
                    AppUtil.startQdreading(activity, entity.userInfo?.name, "")
                }else{
                    AppUtil.startWisdomWork(activity, entity.userInfo?.name, "")
                }
                finish()
            }

            override fun onError(e: Throwable?) {
                // Only the progress dialog is hidden after the base error handling; nothing
                // navigates, so the WebView keeps its current page.
                super.onError(e)
                DialogUtil.dismissProgressDialog()
            }
        })
    }

    /**
     * 三段文字提示对话框，isBack 为 true 时确认后返回登录页
     */
    private fun showConfirmDialog(defaultColorText: String, blueColorText: String, defaultLastText: String, isBack: Boolean) {
        val dialog = ThirdPartyDialog(activity)
        dialog.saveText(defaultColorText, blueColorText, defaultLastText)
        // When isBack is true, AppManager first kills all activities and then routes to
        // /app/login. Otherwise the dialog is only dismissed.
        dialog.setOnSelectListener {
            if (isBack) {
                dialog.dismiss()
                AppManager.getAppManager().killAll()
                RouterUtil.navigation(activity, "/app/login")
            } else {
                dialog.dismiss()
            }
        }
        dialog.show()
    }

    override fun onDestroy() {
        // The WebView's content is blanked, its history cleared and it is detached from its parent
        // before destroy. The cast assumes the parent is a non-null ViewGroup.
        if (mWebView != null) {
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
            mWebView.clearHistory()
            (mWebView.parent as ViewGroup).removeView(mWebView)
            mWebView.destroy()
        }
        super.onDestroy()
    }
}
