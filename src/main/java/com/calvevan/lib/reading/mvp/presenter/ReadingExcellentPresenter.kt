/*
 * Loads the excellent-work list for one reading through the model and turns each
 * ClassTaskDetailEntity into an ExcellentEntity for the view's adapter. The model's callback
 * drives every view update. A non-empty result fills the adapter and shows the tips view. An empty
 * result or an error goes through emptyData instead, which resets the adapter and hides the tips
 * view.
 */
package com.calvevan.lib.reading.mvp.presenter

import android.app.Application
import android.view.View

import com.jess.arms.di.scope.ActivityScope
import com.jess.arms.http.imageloader.ImageLoader
import com.jess.arms.integration.AppManager
import com.jess.arms.mvp.BasePresenter
import com.project.common.network.listener.HttpOnNextListener
import com.project.common.utils.SpUtil
import com.project.common.utils.StringUtil
import com.project.common.utils.TimeUtil
import com.calvevan.lib.reading.mvp.contract.ReadingExcellentContract
import com.calvevan.lib.reading.mvp.model.entity.ClassTaskDetailEntity
import com.calvevan.lib.reading.mvp.model.entity.ExcellentEntity

import javax.inject.Inject

import me.jessyan.rxerrorhandler.core.RxErrorHandler

@ActivityScope
class ReadingExcellentPresenter @Inject
constructor(model: ReadingExcellentContract.Model, rootView: ReadingExcellentContract.View) : BasePresenter<ReadingExcellentContract.Model, ReadingExcellentContract.View>(model, rootView) {

    @Inject
    lateinit var mErrorHandler: RxErrorHandler
    @Inject
    lateinit var mApplication: Application
    @Inject
    lateinit var mImageLoader: ImageLoader
    @Inject
    lateinit var mAppManager: AppManager


    /**
     * 优秀作业列表
     */
    fun excellentList(readingId: Long) {
        // The model call is null-safe, so if mModel is null no request is made and the view is
        // left as it was. Otherwise onNext or onError below decides what the view shows.
        mModel?.getExcellentList(readingId, object : HttpOnNextListener<ArrayList<ClassTaskDetailEntity>>() {
            override fun onNext(tResult: ArrayList<ClassTaskDetailEntity>?) {
                val list = ArrayList<ExcellentEntity>()
                tResult?.apply {
                    forEach {
                        // time falls back to -1 when createTime is empty instead of being
                        // parsed; repairSubmit holds only for statusStr 0 or 3; isMyself compares the
                        // creator id with the user id stored by SpUtil.
                        list.add(ExcellentEntity(
                                id = it.readRecordId,
                                name = it.studentName,
                                avatar = it.avatar,
                                score = it.readScore,
                                time = if (StringUtil.isEmpty(it.createTime)) -1 else TimeUtil.string2Millis(it.createTime),
                                repairSubmit = it.statusStr == 0 || it.statusStr == 3,
                                createrId = it.createrId,
                                isMyself = it.createrId == SpUtil.getUserId()
                        ))
                    }
                }
                // A null tResult leaves the list empty here, so a null response and a zero-length
                // response both take the emptyData branch. Neither one shows an empty adapter with
                // the tips view visible.
                if (list.size > 0) {
                    mRootView.excellentAdapter()?.setNewData(list)
                    mRootView.tipsViewVisibility(View.VISIBLE)
                } else {
                    emptyData()
                }
            }

            // The base listener's error handling runs first. Then the view is reset exactly as for
            // an empty result, so a failed request ends with the tips view hidden.
            override fun onError(e: Throwable?) {
                super.onError(e)
                emptyData()
            }
        })
    }

    /**
     * 无数据显示
     */
    private fun emptyData() {
        // Null is given as the new data rather than an empty list. It is paired with GONE, so the
        // tips view is made visible only alongside a filled adapter.
        mRootView.excellentAdapter()?.setNewData(null)
        mRootView.tipsViewVisibility(View.GONE)
    }

}
