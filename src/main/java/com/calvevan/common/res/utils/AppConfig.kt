/*
 * Holds app-wide mutable settings in one singleton and offers two helpers. One asks the router for
 * the web-page service and opens a fixed support page with a fixed title. The other requests an
 * upload URL and rewrites httpHost from it asynchronously, so httpHost keeps its default until
 * that request succeeds.
 */
package com.calvevan.common.res.utils

import android.app.Activity
import android.content.Context
import com.project.common.network.http.HttpManager
import com.project.common.network.listener.HttpOnNextListener
import com.calvevan.common.res.router.RouterUtil
import com.calvevan.common.res.router.service.IOpenWebPageService
import java.net.URI
import kotlin.jvm.JvmField

object AppConfig  {
    @JvmField
    var isOtherLogin = false
    var httpHost = "http://host.example"
    var isBigEnding:Boolean = false

    //打开在线客服
    fun openOnlineCustomerService(activity: Activity) {
        RouterUtil.provide(IOpenWebPageService::class.java)
            .openWebPager(activity, "https://support.example/client?k=APP_KEY_PLACEHOLDER&wp=1&robotShuntSwitch=1&robotId=ROBOT_ID_PLACEHOLDER&qtype=2896554", "在线客服")

    }

    // 用上传地址的 scheme 和 host 更新 httpHost
    fun getHost(context: Context) {
        val observable = ApiUtil.getApiService(context).newGetUploadUrl()
        HttpManager.getInstance().doHttpRequest(context, observable, object : HttpOnNextListener<String>() {
            override fun onNext(url: String?) {
                url?.let {
                    val uri = URI.create(it)
                    httpHost = String.format("%s://%s", uri.scheme, uri.host)
                }

            }

        })

    }


}
