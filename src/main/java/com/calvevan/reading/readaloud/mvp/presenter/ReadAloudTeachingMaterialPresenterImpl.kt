/*
 * Fetches teaching-material lists from the API service and passes any non-empty result to the
 * view's showTeachingMaterial. Both calls run through HttpManager.doHttpRequest with the activity.
 * The first call filters by a phase id taken from the saved user. The second call loads the
 * children of a parent id and caches both that id and the result in the shared
 * TeachingMaterialDataMapper, so later readers of the mapper see the last list requested.
 */
package com.calvevan.reading.readaloud.mvp.presenter

import android.support.v7.app.AppCompatActivity

import com.project.common.base.entity.ResultEntity
import com.project.common.network.http.HttpManager
import com.project.common.network.listener.HttpOnNextListener
import com.project.common.utils.SpUtil
import com.project.common.utils.StringUtil
import com.calvevan.reading.readaloud.entity.TeachingMaterialEntity
import com.calvevan.reading.readaloud.mvp.base.BasePresenter
import com.calvevan.reading.readaloud.mvp.manager.TeachingMaterialDataMapper
import com.calvevan.reading.readaloud.mvp.view.ReadAloudTeachingMaterialView
import com.calvevan.reading.readaloud.utils.ApiUtil

import io.reactivex.Observable

/**
 * P 层
 */
class ReadAloudTeachingMaterialPresenterImpl(mvpView: ReadAloudTeachingMaterialView) : BasePresenter<ReadAloudTeachingMaterialView>(mvpView), ReadAloudTeachingMaterialPresenter {

    override fun getTeachingMaterial(activity: AppCompatActivity) {
        val user = SpUtil.getUser()
        // A null schoolInfo or an empty id gives 0, and an id such as "12" gives 12L. A
        // non-numeric id makes parseLong throw before any request is sent.
        val phaseId = if (user.schoolInfo == null || StringUtil.isEmpty(user.schoolInfo.id)) 0L else java.lang.Long.parseLong(user.schoolInfo.id)
        val observable: Observable<ResultEntity<ArrayList<TeachingMaterialEntity>>> = ApiUtil.getApiService(activity).getTeachingMaterial(2, phaseId)
        HttpManager.getInstance().doHttpRequest(activity, observable, object : HttpOnNextListener<ArrayList<TeachingMaterialEntity>>() {
            override fun onNext(t: ArrayList<TeachingMaterialEntity>?) {
                // A null or empty result returns without calling the view, so whatever list the
                // view already shows stays on screen.
                if (t == null || t.isEmpty()) return
                if (t.isNotEmpty()) mvpView?.showTeachingMaterial(t)
            }
        })
    }

    override fun getTeachingMaterialListList(activity: AppCompatActivity, parentId: Long) {
        // Stored before the request is sent, so the mapper holds this parent id even when the
        // request fails or returns nothing.
        TeachingMaterialDataMapper.parentId = parentId
        val observable: Observable<ResultEntity<ArrayList<TeachingMaterialEntity>>> = ApiUtil.getApiService(activity).getTeachingMaterialList(parentId)
        HttpManager.getInstance().doHttpRequest(activity, observable, object : HttpOnNextListener<ArrayList<TeachingMaterialEntity>>() {
            override fun onNext(t: ArrayList<TeachingMaterialEntity>?) {
                if (t == null || t.isEmpty()) return
                if (t.isNotEmpty()) {
                    // The list is cached in the mapper before the view receives it, so the cache
                    // is filled by the time the view reacts.
                    TeachingMaterialDataMapper.setReadingTextList(t)
                    mvpView?.showTeachingMaterial(t)
                }
            }
        })
    }
}
