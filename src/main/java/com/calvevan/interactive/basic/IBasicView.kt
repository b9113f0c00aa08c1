package com.calvevan.interactive.basic

import android.app.Activity
import com.jess.arms.mvp.IView

/**
 * 页面的 View 层：在 IView 之上给出页面自身，供 Presenter 作为 Context 使用
 */
interface IBasicView : IView {

    fun myself(): Activity
}
