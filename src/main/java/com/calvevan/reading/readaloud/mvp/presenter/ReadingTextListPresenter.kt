/*
 * Loads the reading texts under a parent id for a fragment and fills its TRecyclerView. The list
 * is shown as a single page, and the texts are also stored in the TextListDataMapper singleton.
 * Until that mapper reports margeSuccess, each successful load also fetches the full text list
 * through the model and hands it to the mapper to combine. Every use of the recycler goes through
 * a nullable getter, so callbacks that arrive after the view is gone do nothing to it.
 */
package com.calvevan.reading.readaloud.mvp.presenter

import android.app.Application

import com.jess.arms.di.scope.FragmentScope
import com.jess.arms.http.imageloader.ImageLoader
import com.jess.arms.integration.AppManager
import com.jess.arms.mvp.BasePresenter
import com.project.common.base.entity.PageEntity
import com.project.common.network.http.HttpManager
import com.project.common.network.listener.HttpOnNextListener
import com.project.common.view.TRecyclerView
import com.calvevan.reading.readaloud.entity.TeachingMaterialEntity
import com.calvevan.reading.readaloud.mvp.contract.ReadingTextListContract
import com.calvevan.reading.readaloud.mvp.manager.TextListDataMapper

import javax.inject.Inject

import me.jessyan.rxerrorhandler.core.RxErrorHandler

@FragmentScope
class ReadingTextListPresenter @Inject
constructor(model: ReadingTextListContract.Model, rootView: ReadingTextListContract.View)
    : BasePresenter<ReadingTextListContract.Model, ReadingTextListContract.View>(model, rootView) {
    // Filled in by dependency injection after construction, which is why these fields are declared
    // lateinit.
    @Inject lateinit var mErrorHandler: RxErrorHandler
    @Inject lateinit var mApplication: Application
    @Inject lateinit var mImageLoader: ImageLoader
    @Inject lateinit var mAppManager: AppManager

    private var parentId: Long = 0L

    fun getReadingTextList(parentId: Long) {
        this.parentId = parentId
        HttpManager.getInstance().doHttpRequest(mApplication, mModel.getReadingTextListObservable(parentId),
                object : HttpOnNextListener<ArrayList<TeachingMaterialEntity>>() {
                    override fun onNext(t: ArrayList<TeachingMaterialEntity>?) {
                        // Loading and pull-to-refresh are ended before the result is checked, so
                        // both stop on an empty result as well as on data.
                        mRootView?.hideLoading()
                        tRecycler?.setRefreshing(false)
                        // A null or empty response clears the list rather than keeping old rows.
                        if (t == null || t.isEmpty()) {
                            tRecycler?.setData(null)
                            return
                        }
                        if (t.isNotEmpty()) {
                            // The whole list arrives in one response, so it is reported as page 1
                            // of 1, which leaves no further page to load.
                            val pageEntity = PageEntity()
                            pageEntity.currentPage = 1
                            pageEntity.pageCount = 1

                            // The texts are stored in the mapper before being shown, and before
                            // the full list is requested.
                            TextListDataMapper.instances.putAllList(t)
                            tRecycler?.onResponse(pageEntity, t, 0)
                            //尚未合并时拉取全部文章做拼装
                            if (!TextListDataMapper.instances.margeSuccess) {
                                // Runs only while the mapper's margeSuccess flag is false, so
                                // repeated loads do not refetch the full list once it is set.
                                allTextList()
                            }
                        } else {
                            tRecycler?.setData(null)
                        }
                    }

                    // After the base error handling, the list is cleared so rows from a failed
                    // load are not shown.
                    override fun onError(e: Throwable?) {
                        super.onError(e)
                        tRecycler?.setData(null)
                    }
                })
    }

    // Requests the full text list through the model and passes the result, null included, to
    // margeAllTextList unchanged.
    private fun allTextList() {
        mModel?.dataList(object : HttpOnNextListener<ArrayList<TeachingMaterialEntity>>() {
            override fun onNext(t: ArrayList<TeachingMaterialEntity>?) {
                TextListDataMapper.instances.margeAllTextList(t)
            }
        })
    }

    // Looked up from the view on every access and null when mRootView is null, which is why every
    // caller uses safe calls.
    private val tRecycler: TRecyclerView<*>?
        get() = mRootView?.tRecyclerView
}
