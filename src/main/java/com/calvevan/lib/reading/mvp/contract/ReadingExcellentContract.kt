/*
 * Links the excellent-list activity to its presenter. The model fetches entries for a task id
 * through a callback. The view hands over its adapter and tips visibility so that results can be
 * shown.
 */
package com.calvevan.lib.reading.mvp.contract

import com.jess.arms.mvp.IModel
import com.jess.arms.mvp.IView
import com.project.common.network.listener.HttpOnNextListener
import com.calvevan.lib.reading.adapter.ReadingUserScoreAdapter
import com.calvevan.lib.reading.mvp.model.entity.ClassTaskDetailEntity

import java.util.ArrayList

interface ReadingExcellentContract {

    interface View : IView {
        /**
         * Nullable because the activity creates its adapter only in initViews.
         */
        fun excellentAdapter(): ReadingUserScoreAdapter?
        fun tipsViewVisibility(visibility: Int)
    }

    interface Model : IModel {
        fun getExcellentList(readId: Long, callback: HttpOnNextListener<ArrayList<ClassTaskDetailEntity>>)
    }
}
