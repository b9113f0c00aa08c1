/*
 * Implements the routed web-page service: the two agreement methods pass a fixed address and title
 * to openWebPager, and both openers check their input and start either WebPageActivity or
 * WebPageVideoActivity. A page opens only when a context and a non-empty address are given.
 */
package com.calvevan.reading.student.router

import android.content.Context
import android.text.TextUtils
import com.alibaba.android.arouter.facade.annotation.Route
import com.calvevan.common.res.router.service.IOpenWebPageService
import com.calvevan.interactive.mvp.activity.WebPageVideoActivity
import com.calvevan.webframework.WebPageActivity

/**
 * ARouter registers this class under this path, so callers can obtain it as an
 * IOpenWebPageService.
 */
@Route(path = "/app/OpenWebPage",name = "打开网页服务")
class IOpenWebPageServiceImpl : IOpenWebPageService {
    /**
     * Needs no setup, so the ARouter init hook is left empty.
     */
    override fun init(context: Context?) {

    }

    override fun openUserAgreementProtocol(context: Context) {
        val USER_AGREEMENT_URL = "https://read.school.example/static/html/user_agreement.html"
        val USER_AGREEMENT_TITLE = "用户协议"
        openWebPager(context, USER_AGREEMENT_URL, USER_AGREEMENT_TITLE)
    }

    override fun openPrivacyPolicyProtocol(context: Context) {
        val PRIVACY_POLICY_URL = "https://read.school.example/static/html/privacy_policy.html"
        val PRIVACY_POLICY_TITLE = "隐私协议"
        openWebPager(context, PRIVACY_POLICY_URL, PRIVACY_POLICY_TITLE)
    }

    override fun openWebPager(context: Context?, webPageUrl: String?, webPageTitle: String?) {
        // A null context or a null or empty address returns without opening anything.
        if (context == null || TextUtils.isEmpty(webPageUrl)) return
        // A null or empty title calls the overload without a title, so the activity never receives
        // an empty one.
        if (TextUtils.isEmpty(webPageTitle)) {
            WebPageActivity.openWebPage(context, webPageUrl)
        } else {
            WebPageActivity.openWebPage(context, webPageUrl, webPageTitle)
        }
    }

    /**
     * Applies the same checks as openWebPager but starts the video-capable activity.
     */
    override fun openWebVideoPager(context: Context?, webPageUrl: String?, webPageTitle: String?) {
        if (context == null || TextUtils.isEmpty(webPageUrl)) return
        if (TextUtils.isEmpty(webPageTitle)) {
            WebPageVideoActivity.openWebPage(context, webPageUrl)
        } else {
            WebPageVideoActivity.openWebPage(context, webPageUrl, webPageTitle)
        }
    }
}
