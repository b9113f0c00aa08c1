/*
 * Click listener that ignores the clicked view and calls click() instead.
 */
package com.calvevan.interactive.callback

import android.view.View

/**
 * 点击监听：点击交给 click()
 */
abstract class IClickListenerImpl : View.OnClickListener {

    override fun onClick(v: View?) {
        click()
    }

    abstract fun click()
}
