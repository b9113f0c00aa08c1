/*
 * Loads a paged list of everyone's read-aloud texts and reports plays, likes and unlikes for a
 * reading. everyoneReadingList gets an observable from the model and runs it through HttpManager.
 * Both the success and error callbacks hide the loading view and stop the pull-to-refresh before
 * filling or clearing the view's TRecyclerView. The recycler is looked up on the root view at each
 * use, so once the view is gone those calls do nothing.
 */
package com.calvevan.reading.readaloud.mvp.presenter

import android.app.Application
import com.jess.arms.di.scope.FragmentScope
import com.jess.arms.http.imageloader.ImageLoader
import com.jess.arms.integration.AppManager
import com.jess.arms.mvp.BasePresenter
import com.project.common.base.entity.ListEntity
import com.project.common.base.entity.ResultEntity
import com.project.common.network.http.HttpManager
import com.project.common.network.listener.HttpOnNextListener
import com.project.common.view.TRecyclerView
import com.calvevan.reading.readaloud.entity.ReadAloudWorksEntitiy
import com.calvevan.reading.readaloud.entity.ReadingTextDetailEntity
import com.calvevan.reading.readaloud.mvp.contract.EveryoneReadingContract
import io.reactivex.Observable
import me.jessyan.rxerrorhandler.core.RxErrorHandler
import javax.inject.Inject

@FragmentScope
class EveryoneReadingPresenter @Inject constructor(model: EveryoneReadingContract.Model, rootView: EveryoneReadingContract.View)
    : BasePresenter<EveryoneReadingContract.Model, EveryoneReadingContract.View>(model, rootView) {
    /**
     * Filled by field injection after construction, so these must not be read before injection
     * runs; of the four, only mApplication is used here.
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
     * loadType is passed unchanged to TRecyclerView.onResponse; contentId defaults to -1 and
     * pageMap carries the paging parameters for the model.
     */
    fun everyoneReadingList(loadType: Int, schoolId: String = "", title: String = "", contentId: Long = -1, pageMap: HashMap<String, Any>) {
        val everyoneReadingListObservable: Observable<ResultEntity<ListEntity<ReadingTextDetailEntity>>> =
                mModel.getEveryoneReadingListObservable(schoolId, contentId,
                        if (title == "全部课文") "" else title, pageMap)
        HttpManager.getInstance().doHttpRequest(mApplication, everyoneReadingListObservable,
                object : HttpOnNextListener<ListEntity<ReadingTextDetailEntity>>() {
                    override fun onNext(t: ListEntity<ReadingTextDetailEntity>?) {
                        mRootView?.hideLoading()
                        tRecycler?.setRefreshing(false)

                        // A null result or an empty list clears the recycler with setData(null)
                        // and stops there.
                        if (t == null || t.list.isNullOrEmpty()) {
                            tRecycler?.setData(null)
                            return
                        }

                        if (t.list.isNullOrEmpty()) {
                            tRecycler?.setData(null)
                        } else {
                            // The page info, the items and loadType go together, so the recycler
                            // can decide how to apply this page.
                            tRecycler?.onResponse(t.page, t.list, loadType)
                        }
                    }

                    override fun onError(e: Throwable?) {
                        // The base listener sees the error first; then the UI is reset as for an
                        // empty result, so a failed load shows an empty list.
                        super.onError(e)
                        mRootView?.hideLoading()
                        tRecycler?.setRefreshing(false)
                        tRecycler?.setData(null)
                    }
                })
    }

    fun addPlayNumber(readingId: Long) {
        // The request is sent without waiting for its result: the returned count is ignored and
        // the view is not updated.
        mModel?.readingAddPlayNumber(readingId, object : HttpOnNextListener<Int>() {
            override fun onNext(t: Int?) {

            }
        })
    }

    fun addPriseNumber(readingId: Long) {
        mModel?.readingAddPrise(readingId, object : HttpOnNextListener<String>() {
            override fun onNext(t: String?) {
            }
        })
    }

    fun minusPriseNumber(readingId: Long) {
        mModel?.readingCancelPrise(readingId, object : HttpOnNextListener<String>() {
            override fun onNext(t: String?) {
            }
        })
    }

    /**
     * A getter rather than a stored field, so it always reflects the current root view and is null
     * when that view is null.
     */
    private val tRecycler: TRecyclerView<*>?
        get() = mRootView?.getTRecyclerView()
}
