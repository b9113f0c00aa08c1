/*
 * Fetches the ranking list for one reading, filtered by a tag value, and maps each
 * ClassTaskDetailEntity into an ExcellentEntity for the view's tRecycler. The request goes through
 * the model's taskDetailProgress with a callback. onNext hands a non-empty list to tRecycler,
 * while an empty result or an error falls back to emptyData, which passes null instead.
 */
package com.calvevan.lib.reading.mvp.presenter

import android.app.Application

import com.jess.arms.di.scope.FragmentScope
import com.jess.arms.http.imageloader.ImageLoader
import com.jess.arms.integration.AppManager
import com.jess.arms.mvp.BasePresenter
import com.project.common.network.listener.HttpOnNextListener
import com.project.common.utils.SpUtil
import com.project.common.utils.StringUtil
import com.project.common.utils.TimeUtil
import com.calvevan.lib.reading.mvp.contract.ReadingUserScoreListContract
import com.calvevan.lib.reading.mvp.model.entity.ClassTaskDetailEntity
import com.calvevan.lib.reading.mvp.model.entity.ExcellentEntity

import javax.inject.Inject

import me.jessyan.rxerrorhandler.core.RxErrorHandler

@FragmentScope
class ReadingUserScoreListPresenter @Inject
constructor(model: ReadingUserScoreListContract.Model, rootView: ReadingUserScoreListContract.View) : BasePresenter<ReadingUserScoreListContract.Model, ReadingUserScoreListContract.View>(model, rootView) {

    @Inject
    lateinit var mErrorHandler: RxErrorHandler
    @Inject
    lateinit var mApplication: Application
    @Inject
    lateinit var mImageLoader: ImageLoader
    @Inject
    lateinit var mAppManager: AppManager

    /**
     * 获取排行榜列表
     */
    fun scoreList(readingId: Long, tag: Int) {
        // The refresh indicator is turned off before the request starts, not when the result
        // arrives. A pull-to-refresh therefore stops spinning while the data is still loading.
        mRootView.tRecycler()?.setRefreshing(false)
        // readingId and tag go to the model unchanged. Unlike the excellent list, mModel is called
        // here without a null-safe call.
        mModel.taskDetailProgress(readingId, tag, object : HttpOnNextListener<ArrayList<ClassTaskDetailEntity>>() {
            override fun onNext(tResult: ArrayList<ClassTaskDetailEntity>?) {
                val list = ArrayList<ExcellentEntity>()
                tResult?.apply {
                    forEach {
                        // Same mapping as the excellent list: an empty createTime gives -1, repairSubmit
                        // holds only for statusStr 0 or 3, and isMyself matches the creator id
                        // against the user id stored by SpUtil.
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
                // If tResult is null or holds no items, the list stays empty and the view gets
                // null data instead of an empty list.
                if (list.size > 0) {
                    mRootView?.tRecycler()?.setData(list)
                } else {
                    emptyData()
                }
            }

            // After the base listener handles the error, the view is treated as having no data.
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
        mRootView.tRecycler()?.setData(null)
    }
}
