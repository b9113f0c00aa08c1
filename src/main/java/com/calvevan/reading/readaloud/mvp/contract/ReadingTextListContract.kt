/*
 * Contract for a list of TeachingMaterialEntity items, whose view exposes the TRecyclerView that
 * shows them.
 */
package com.calvevan.reading.readaloud.mvp.contract

import com.jess.arms.mvp.IModel
import com.jess.arms.mvp.IView
import com.project.common.base.entity.ResultEntity
import com.project.common.network.listener.HttpOnNextListener
import com.project.common.view.TRecyclerView
import com.calvevan.reading.readaloud.entity.TeachingMaterialEntity

import io.reactivex.Observable

interface ReadingTextListContract {
    interface View : IView {
        val tRecyclerView: TRecyclerView<*>
    }

    interface Model : IModel {
        /**
         * The model has two ways to load: an Observable filtered by parentId, or the
         * callback-based dataList, which takes no parameter.
         */
        fun getReadingTextListObservable(parentId: Long): Observable<ResultEntity<java.util.ArrayList<TeachingMaterialEntity>>>
        fun dataList(callback: HttpOnNextListener<java.util.ArrayList<TeachingMaterialEntity>>)
    }
}
