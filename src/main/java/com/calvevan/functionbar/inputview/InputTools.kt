/*
 * Hides an activity's soft keyboard through InputMethodManager.
 */
package com.calvevan.functionbar.inputview

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager

/**
 * 软键盘工具
 */
object InputTools {

    /** 收起页面上的软键盘 */
    @JvmStatic
    fun hideKeyboard(activity: Activity) {
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return
        // Uses the focused view's window token, falling back to the decor view. It returns quietly
        // when there is neither a view nor an input service.
        val view = activity.currentFocus ?: activity.window?.decorView ?: return
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
