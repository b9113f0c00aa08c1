/*
 * On the home screen, asks the server whether there is a reading task and, if there is, tells the
 * view to show its task entry.
 */
package com.calvevan.reading.readaloud.mvp.presenter

import android.app.Application
import com.jess.arms.di.scope.ActivityScope
import com.jess.arms.http.imageloader.ImageLoader
import com.jess.arms.integration.AppManager
import com.jess.arms.mvp.BasePresenter
import com.project.common.network.listener.HttpOnNextListener
import com.project.common.utils.SpUtil
import com.calvevan.reading.readaloud.mvp.contract.ReadAloudHomeContract
import me.jessyan.rxerrorhandler.core.RxErrorHandler
import javax.inject.Inject

@ActivityScope
class ReadAloudHomePresenter @Inject constructor(model: ReadAloudHomeContract.Model, rootView: ReadAloudHomeContract.View)
    : BasePresenter<ReadAloudHomeContract.Model, ReadAloudHomeContract.View>(model, rootView) {
    /**
     * Filled by field injection after construction; none of these four fields is read by this
     * presenter.
     */
    @Inject
    lateinit var mErrorHandler: RxErrorHandler
    @Inject
    lateinit var mApplication: Application
    @Inject
    lateinit var mImageLoader: ImageLoader
    @Inject
    lateinit var mAppManager: AppManager

    /**
     * 检测是否有朗读任务
     */
    fun checkReadingTask() {
        // Only users whose stored role id is 1 make the request; for any other role the method
        // returns without a network call.
        if (SpUtil.getRoleId() != 1) {
            return
        }

        mModel.checkReadingTask(object : HttpOnNextListener<Int>() {
            override fun onNext(t: Int) {
                // Only a result of 1 shows the task view; any other value leaves the screen
                // unchanged.
                if (t == 1) {
                    mRootView?.showToTaskView()
                }
            }
        })
    }

}
