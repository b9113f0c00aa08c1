package com.calvevan.thirdparty.utils

import android.text.TextUtils
import com.project.common.utils.SpUtil

/**
 * 广西和教育登录的常量。登录页与回调地址取自 SpUtil 的 "heEduDomain"，没有保存过时用正式环境的地址
 */
object Constant {
    //培优阅读的包名
    const val PACKAGE_NAME_READING = "com.calvevan.reading"
    //在和教育登记的应用 id：培优阅读、智慧作业
    const val GUANGXI_READING_APPID = "qdreading"
    const val GUANGXI_AI_APPID = "wisdomwork"

    private val HE_EDU_DOMAIN: String = SpUtil.getData("heEduDomain").let {
        if (TextUtils.isEmpty(it)) "https://open.heedu.example/" else it
    }
    //和教育登录页，POST client_id 与 callbackurl
    val GUANGXI_LOGIN_URL = HE_EDU_DOMAIN + "oauth/login"
    //登录成功后和教育跳转的地址，带 appToken 与 userType，页面拦截它而不加载
    val CALLBACKURL = HE_EDU_DOMAIN + "oauth/callback"
}
