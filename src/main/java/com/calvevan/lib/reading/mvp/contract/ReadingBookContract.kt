/*
 * Pairs a view that exposes its Context and a TRecyclerView with a model that turns a map of
 * request parameters into an RxJava Observable. That Observable carries a ListEntity of
 * ReadingBookEntity wrapped in a ResultEntity.
 */
package com.calvevan.lib.reading.mvp.contract

import android.content.Context

import com.jess.arms.mvp.IModel
import com.jess.arms.mvp.IView
import com.project.common.base.entity.ListEntity
import com.project.common.base.entity.ResultEntity
import com.project.common.view.TRecyclerView
import com.calvevan.lib.reading.mvp.model.entity.ReadingBookEntity

import io.reactivex.Observable

import java.util.HashMap

interface ReadingBookContract {

    interface View : IView{
        fun mySelf() : Context
        /**
         * Nullable, so callers must handle a view that has no list to give.
         */
        fun getTRecycler(): TRecyclerView<*>?
    }

    interface Model : IModel {

        fun bookListObservable(params: HashMap<String, Any>) : Observable<ResultEntity<ListEntity<ReadingBookEntity>>>

    }
}
