/*
 * Forwards the view's requests to the model. Each public method runs only when both mRootView and
 * mModel are non-null. It then calls the matching model method with the view's myself() result and
 * the caller's arguments. The injected fields are set by the DI framework after construction and
 * are not read by the methods shown.
 */
package com.calvevan.interactive.mvp.presenter

import android.app.Application

import com.jess.arms.di.scope.ActivityScope
import com.jess.arms.http.imageloader.ImageLoader
import com.jess.arms.integration.AppManager
import com.jess.arms.mvp.BasePresenter
import com.calvevan.interactive.mvp.contract.InteractiveVideoContract

import javax.inject.Inject

import me.jessyan.rxerrorhandler.core.RxErrorHandler

@ActivityScope
class InteractiveVideoPresenter
@Inject
constructor(model: InteractiveVideoContract.Model, rootView: InteractiveVideoContract.View) :
    BasePresenter<InteractiveVideoContract.Model, InteractiveVideoContract.View>(model, rootView) {
    @Inject
    lateinit var mErrorHandler: RxErrorHandler
    @Inject
    lateinit var mAppManager: AppManager
    @Inject
    lateinit var mApplication: Application
    @Inject
    lateinit var mImageLoader: ImageLoader


    // id and courseInfoMap pass through unchanged. If the view or the model is null, the call does
    // nothing.
    fun courseQuestionsList(id: Long, courseInfoMap: HashMap<String, String>) {
        with(mModel) {
            mRootView?.apply {
                this@with?.questionsList(myself(), id, courseInfoMap)
            }
        }
    }

    fun playProgress( duration: Long) {
        with(mModel) {
            mRootView?.apply {
                this@with?.videoPlayDuration(myself(), duration)
            }
        }
    }
}
