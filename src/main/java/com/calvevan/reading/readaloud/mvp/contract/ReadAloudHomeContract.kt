/*
 * The model reports the Int result of checkReadingTask through a callback, and the view exposes
 * its Activity and a showToTaskView hook.
 */
package com.calvevan.reading.readaloud.mvp.contract

import android.app.Activity

import com.jess.arms.mvp.IModel
import com.jess.arms.mvp.IView
import com.project.common.network.listener.HttpOnNextListener

/**
 * 朗读活动Contract
 */
interface ReadAloudHomeContract {
    interface View : IView {
        fun getMySelf(): Activity

        fun showToTaskView()
    }

    interface Model : IModel {
        fun checkReadingTask(callback: HttpOnNextListener<Int>)
    }
}
