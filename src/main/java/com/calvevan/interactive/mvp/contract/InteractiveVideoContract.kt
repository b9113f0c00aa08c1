/*
 * Declares the video screen's MVP contract: a view with no extra methods and a model that takes
 * question requests and play durations.
 */
package com.calvevan.interactive.mvp.contract

import android.content.Context
import com.jess.arms.mvp.IModel
import com.calvevan.interactive.basic.IBasicView

interface InteractiveVideoContract {

    interface View : IBasicView {

    }

    interface Model : IModel {

        fun questionsList(context: Context, id: Long, courseInfoMap: HashMap<String, String>)

        fun videoPlayDuration(context: Context, duration: Long)

    }

}
