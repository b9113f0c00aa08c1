/*
 * Lets a score list screen expose its TRecyclerView, while the model fetches progress entries for
 * a task id and status and passes them to a callback as an ArrayList.
 */
package com.calvevan.lib.reading.mvp.contract

import com.jess.arms.mvp.IModel
import com.jess.arms.mvp.IView
import com.project.common.network.listener.HttpOnNextListener
import com.project.common.view.TRecyclerView
import com.calvevan.lib.reading.mvp.model.entity.ClassTaskDetailEntity

import java.util.ArrayList

interface ReadingUserScoreListContract {

    interface View : IView {
        fun tRecycler(): TRecyclerView<*>?
    }

    interface Model : IModel {
        /**
         * Has the same signature as taskDetailProgress in ReadingDetailContract.Model.
         */
        fun taskDetailProgress(readId: Long, status: Int, callback: HttpOnNextListener<ArrayList<ClassTaskDetailEntity>>)

    }
}
