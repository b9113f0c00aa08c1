/*
 * Defines the AboutUs roles: the view only supplies its Context, and the model adds nothing to
 * IModel.
 */
package com.calvevan.lib.reading.mvp.contract

import android.content.Context

import com.jess.arms.mvp.IModel
import com.jess.arms.mvp.IView

interface AboutUsContract{
    interface View : IView {

        fun selfContext() : Context
    }

    interface Model : IModel {
    }
}
