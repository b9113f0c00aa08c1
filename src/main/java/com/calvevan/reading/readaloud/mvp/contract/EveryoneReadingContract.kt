/*
 * Contract for a paged reading list: the model returns an Observable wrapping a ListEntity of
 * ReadingTextDetailEntity, and it offers callback-based calls keyed by reading id. The view
 * exposes the TRecyclerView that shows the list.
 */
package com.calvevan.reading.readaloud.mvp.contract

import com.jess.arms.mvp.IModel
import com.jess.arms.mvp.IView
import com.project.common.base.entity.ListEntity
import com.project.common.base.entity.ResultEntity
import com.project.common.network.listener.HttpOnNextListener
import com.project.common.view.TRecyclerView
import com.calvevan.reading.readaloud.entity.ReadingTextDetailEntity

import io.reactivex.Observable

import java.util.HashMap

interface EveryoneReadingContract {
    interface View : IView {
        fun getTRecyclerView(): TRecyclerView<*>
    }

    interface Model : IModel {
        /**
         * When omitted, schoolId and title default to empty strings and contentId to -1; pageMap
         * has no default and must always be passed.
         */
        fun getEveryoneReadingListObservable(
                schoolId: String = "",
                contentId: Long = -1,
                title: String = "",
                pageMap: HashMap<String, Any>): Observable<ResultEntity<ListEntity<ReadingTextDetailEntity>>>

        fun readingAddPrise(readingId: Long, callback: HttpOnNextListener<String>)
        fun readingAddPlayNumber(readingId: Long, callback: HttpOnNextListener<Int>)
        fun readingCancelPrise(readingId: Long, callback: HttpOnNextListener<String>)

    }
}
