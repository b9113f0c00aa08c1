/*
 * Contract for a selection screen: the model delivers TeachingMaterialEntity items to a callback,
 * and the view receives separate left and right lists or an empty-state call.
 */
package com.calvevan.reading.readaloud.mvp.contract

import android.app.Activity

import com.jess.arms.mvp.IModel
import com.jess.arms.mvp.IView
import com.project.common.network.listener.HttpOnNextListener
import com.calvevan.reading.readaloud.entity.TeachingMaterialEntity

import java.util.ArrayList

interface ReadingTextSelectContract {
    interface View : IView {
        fun myself(): Activity
        fun setLeftData(data: ArrayList<TeachingMaterialEntity>)
        fun setRightData(data: ArrayList<TeachingMaterialEntity>)
        fun emptyData()
    }

    interface Model : IModel {
        fun dataList(callback: HttpOnNextListener<java.util.ArrayList<TeachingMaterialEntity>>)
    }
}
