/*
 * Asks the model for room info for a class id. On a non-null result it opens the education-room
 * activity with the credentials that result carries, then closes the current view. A null result
 * and an error both show the same failure message, and the current screen stays open in either
 * case. The view must still be able to give a Context when the response arrives, because the
 * launch uses it.
 */
package com.calvevan.lib.live.mvp.presenter

import android.app.Application

import com.jess.arms.di.scope.ActivityScope
import com.jess.arms.http.imageloader.ImageLoader
import com.jess.arms.integration.AppManager
import com.jess.arms.mvp.BasePresenter
import com.project.common.network.listener.HttpOnNextListener
import com.calvevan.lib.live.entity.LiveRoomInfoData
import com.calvevan.lib.live.mvp.contract.OpenLiveLoadingContract
import com.ixdetia.educationroom.JoinEducationActivity

import javax.inject.Inject

import me.jessyan.rxerrorhandler.core.RxErrorHandler

@ActivityScope
class OpenLiveLoadingPresenter @Inject constructor(
    model: OpenLiveLoadingContract.Model, rootView: OpenLiveLoadingContract.View
) : BasePresenter<OpenLiveLoadingContract.Model, OpenLiveLoadingContract.View>(
    model, rootView
) {

    @Inject
    lateinit var mErrorHandler: RxErrorHandler

    @Inject
    lateinit var mApplication: Application

    @Inject
    lateinit var mImageLoader: ImageLoader

    @Inject
    lateinit var mAppManager: AppManager


    //进入直播间
    fun openLive(classId: String) {
        mModel.liveInfo(classId, object : HttpOnNextListener<LiveRoomInfoData?>() {
            override fun onNext(t: LiveRoomInfoData?) {
                t?.let {
                    // Every argument comes from the nested data object; timeStamp is turned into a
                    // String and expires_in into a Long before createIntent is called.
                    mRootView.self().startActivity(
                        JoinEducationActivity.createIntent(
                            mRootView.self(),
                            it.data.UID,
                            it.data.safeKey,
                            it.data.timeStamp.toString(),
                            it.data.expires_in.toLong(),
                            it.data.classId
                        )
                    )
                    // Closing only after startActivity removes the loading view once the room
                    // screen has been launched, so it is not left behind the room.
                    mRootView.killMyself()
                } ?: run {
                    mRootView.showMessage("进入直播间失败")
                }
            }

            override fun onError(e: Throwable?) {
                mRootView.showMessage("进入直播间失败")
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
