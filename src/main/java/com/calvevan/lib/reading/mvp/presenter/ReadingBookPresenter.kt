/*
 * Loads one page of the reading book list. It merges the caller's filter and paging maps into a
 * fresh request map, adds the terminal id and a type flag taken from the stored role, and sends
 * the request through HttpManager. On success and on error alike, it hides the loading state and
 * stops the list's refresh. It then either hands the page to the view's TRecyclerView or clears
 * the list.
 */
package com.calvevan.lib.reading.mvp.presenter

import android.app.Application
import com.jess.arms.di.scope.ActivityScope
import com.jess.arms.http.imageloader.ImageLoader
import com.jess.arms.integration.AppManager
import com.jess.arms.mvp.BasePresenter
import com.project.common.base.entity.ListEntity
import com.project.common.network.http.HttpManager
import com.project.common.network.listener.HttpOnNextListener
import com.project.common.utils.SpUtil
import com.project.common.view.TRecyclerView
import com.calvevan.lib.reading.mvp.contract.ReadingBookContract
import com.calvevan.lib.reading.mvp.model.entity.ReadingBookEntity
import com.talnodex.res.Constant
import javax.inject.Inject
import me.jessyan.rxerrorhandler.core.RxErrorHandler

@ActivityScope
class ReadingBookPresenter @Inject constructor(model: ReadingBookContract.Model, rootView: ReadingBookContract.View) :
    BasePresenter<ReadingBookContract.Model, ReadingBookContract.View>(model, rootView) {
    @Inject
    lateinit var mErrorHandler: RxErrorHandler
    @Inject
    lateinit var mApplication: Application
    @Inject
    lateinit var mImageLoader: ImageLoader
    @Inject
    lateinit var mAppManager: AppManager


    /**
     * Looked up on every call rather than cached, so it yields null whenever the view reference is
     * null.
     */
    private fun getTRecycler(): TRecyclerView<*>? {
        return mRootView?.getTRecycler()
    }

    fun bookList(
        loadType:Int,
        paramsMap: HashMap<String, Any>,
        pageMap: HashMap<String, Any>
    ) {
        // A new map leaves the callers' maps unchanged. pageMap is added after paramsMap, so a key
        // found in both takes the paging value, and the fixed keys set below override both.
        val params = HashMap<String, Any>()
        params.putAll(paramsMap)
        params.putAll(pageMap)
        params["terminalTypeId"] = Constant.TERMINAL_TYPE_ID

        // Role id 2 sends type 0, and every other role id sends type 1.
        if (SpUtil.getRoleId()==2) {
            params["type"] = 0
        } else {
            params["type"] = 1
        }

        HttpManager.getInstance().doHttpRequest(mApplication, mModel.bookListObservable(params), object : HttpOnNextListener<ListEntity<ReadingBookEntity>>(){
            override fun onNext(t: ListEntity<ReadingBookEntity>?) {
                mRootView?.hideLoading()
                getTRecycler()?.setRefreshing(false)
                // A null result or an empty list clears the data instead, so an empty page ends in
                // the same state as an error.
                if (t != null && !t.list.isNullOrEmpty() && t.list.isNotEmpty()){
                    // loadType is forwarded unchanged along with the page info and rows.
                    getTRecycler()?.onResponse(t.page, t.list, loadType)
                }else{
                    getTRecycler()?.setData(null)
                }
            }

            // The listener's base onError runs first, then the list is cleared exactly as for an
            // empty result.
            override fun onError(e: Throwable?) {
                super.onError(e)
                mRootView?.hideLoading()
                getTRecycler()?.setRefreshing(false)
                getTRecycler()?.setData(null)
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()

    }
}
