/*
 * Opens a web page from the about screen by passing a URL and the view's context to a web-page
 * service looked up through RouterUtil. The injected fields are filled in after the presenter is
 * constructed.
 */
package com.calvevan.lib.reading.mvp.presenter

import android.app.Application
import com.jess.arms.di.scope.ActivityScope
import com.jess.arms.http.imageloader.ImageLoader
import com.jess.arms.integration.AppManager
import com.jess.arms.mvp.BasePresenter
import com.calvevan.common.res.router.RouterUtil
import com.calvevan.common.res.router.service.IOpenWebPageService
import com.calvevan.lib.reading.mvp.contract.AboutUsContract
import javax.inject.Inject
import me.jessyan.rxerrorhandler.core.RxErrorHandler

@ActivityScope
class AboutUsPresenter @Inject constructor(model: AboutUsContract.Model, rootView: AboutUsContract.View) :
    BasePresenter<AboutUsContract.Model, AboutUsContract.View>(model, rootView) {
    @Inject
    lateinit var mErrorHandler: RxErrorHandler
    @Inject
    lateinit var mApplication: Application
    @Inject
    lateinit var mImageLoader: ImageLoader
    @Inject
    lateinit var mAppManager: AppManager

    /**
     * Resolved once while the presenter is built, before field injection runs, so it does not
     * depend on any injected field.
     */
    private var webPageService = RouterUtil.provide(
        IOpenWebPageService::class.java
    )

    fun openWebPage(url: String) {
        // mRootView is used without a null check, so this must only be called while the view is
        // attached.
        webPageService.openWebPager(mRootView.selfContext(), url, "")
    }

}
