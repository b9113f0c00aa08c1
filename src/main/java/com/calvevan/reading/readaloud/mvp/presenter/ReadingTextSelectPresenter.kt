/*
 * Loads the teaching-material list through the model and builds two lists for the view: a left
 * list of grade headers and a right list where each grade header is followed by its texts. Both
 * lists start with a shared "all texts" item.
 */
package com.calvevan.reading.readaloud.mvp.presenter

import android.app.Application
import com.jess.arms.di.scope.ActivityScope
import com.jess.arms.http.imageloader.ImageLoader
import com.jess.arms.integration.AppManager
import com.jess.arms.mvp.BasePresenter
import com.project.common.network.listener.HttpOnNextListener
import com.talnodex.res.util.EmptyUtil
import com.calvevan.reading.readaloud.entity.TeachingMaterialEntity
import com.calvevan.reading.readaloud.mvp.contract.ReadingTextSelectContract
import java.util.ArrayList
import javax.inject.Inject
import me.jessyan.rxerrorhandler.core.RxErrorHandler

@ActivityScope
class ReadingTextSelectPresenter @Inject constructor(
    model: ReadingTextSelectContract.Model,
    rootView: ReadingTextSelectContract.View
) : BasePresenter<ReadingTextSelectContract.Model, ReadingTextSelectContract.View>(model, rootView) {
    @Inject
    lateinit var mErrorHandler: RxErrorHandler
    @Inject
    lateinit var mApplication: Application
    @Inject
    lateinit var mImageLoader: ImageLoader
    @Inject
    lateinit var mAppManager: AppManager

    /**
     * 查询文本信息
     */
    fun textDataList() {
        // Shown before the request; onNext and onError both hide it again.
        mRootView?.showLoading()
        mModel.dataList(object : HttpOnNextListener<ArrayList<TeachingMaterialEntity>>() {
            override fun onNext(dataList: ArrayList<TeachingMaterialEntity>?) {
                // The size check protects dataList[0] below; a null or empty result goes to
                // emptyData.
                if (EmptyUtil.isNotEmpty(dataList) && dataList != null && dataList.isNotEmpty()) {
                    //新建全部课文区（标签名、标签ID：-1）
                    val allClassEntity = dataList[0].createClone()
                    allClassEntity.gradeName = "全部课文"
                    allClassEntity.title = "全部课文"
                    allClassEntity.itemType = 2
                    // The synthetic "all texts" item gets -1 for both labelId and id, apart from
                    // real grade ids.
                    allClassEntity.labelId = -1
                    allClassEntity.id = -1

                    //创建新的dataList1排版为左侧
                    val dataList1 = ArrayList<TeachingMaterialEntity>()
                    dataList1.add(allClassEntity)

                    val dataList2 = ArrayList<TeachingMaterialEntity>()
                    dataList2.add(allClassEntity)

                    // Example: grade ids [3, 3, 5] give left [all, header 3, header 5] and right
                    // [all, header 3, e1, e2, header 5, e3]. A header is added for each run, so a
                    // grade split into two runs gets two headers.
                    for ((i, entity) in dataList.withIndex()) {
                        val cloneEntity = entity.createClone()
                        // a grade header is inserted whenever the grade changes
                        if (i == 0 || cloneEntity.gradeId != dataList[i - 1].gradeId) {
                            cloneEntity.itemType = 1
                            cloneEntity.labelId = cloneEntity.gradeId
                            dataList1.add(cloneEntity)
                            dataList2.add(cloneEntity)
                        }
                        // The entity from the model itself, not a clone, is marked itemType 2, so
                        // that list is changed in place.
                        entity.itemType = 2
                        dataList2.add(entity)
                    }
                    mRootView?.setLeftData(dataList1)
                    mRootView?.setRightData(dataList2)
                } else {
                    mRootView?.emptyData()
                }
                mRootView?.hideLoading()
            }

            // On failure the view ends in the same state as for an empty result.
            override fun onError(e: Throwable?) {
                super.onError(e)
                mRootView?.hideLoading()
                mRootView?.emptyData()
            }
        })
    }

}
