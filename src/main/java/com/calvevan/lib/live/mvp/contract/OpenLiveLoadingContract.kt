/*
 * Declares the two sides of the live-room loading step: a model that fetches room info for a class
 * id through a callback, and a view that supplies a Context.
 */
package com.calvevan.lib.live.mvp.contract

import android.content.Context

import com.jess.arms.mvp.IModel
import com.jess.arms.mvp.IView
import com.project.common.network.listener.HttpOnNextListener
import com.calvevan.lib.live.entity.LiveRoomInfoData

interface OpenLiveLoadingContract {

    interface View : IView {
        /**
         * The presenter uses this Context both to build and to start the next activity.
         */
        fun self(): Context
    }

    interface Model : IModel {
        fun liveInfo(
            classId: String, callback: HttpOnNextListener<LiveRoomInfoData?>
        )
    }
}
