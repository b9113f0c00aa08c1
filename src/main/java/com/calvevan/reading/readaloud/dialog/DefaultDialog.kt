/*
 * Base class for translucent dialogs: subclasses supply a layout id and finish view setup in
 * initView. On creation it inflates that layout, makes the window full-width and content-height at
 * the chosen gravity, and links show and cancel events to optional listeners. showDialog and
 * hideDialog only act when the visibility actually changes.
 */
package com.calvevan.reading.readaloud.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import com.calvevan.reading.readaloud.R

abstract class DefaultDialog(dialogContext: Context) : Dialog(dialogContext, R.style.public_CustomDialog_Translucent) {
    private var dialogView: View? = null
    private var dialogWindow: Window? = null
    private var dialogGravity = Gravity.CENTER

    /**
     * Runs on the first show, so setDialogGravity must be called before then. initView comes last,
     * after the content view exists.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dialogView = layoutInflater.inflate(dialogLayoutId(), null, false)
        if (dialogView == null) {
            setContentView(dialogLayoutId())
        } else {
            setContentView(dialogView!!)
        }
        dialogWindow = window
        initDialog()
        initView()
    }

    private fun initDialog() {
        dialogWindow?.attributes?.apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            gravity = dialogGravity
            dialogWindow?.attributes = this
        }
        // The listeners are read when the event fires, so they may be set after creation. Closing
        // through hideDialog is a dismiss rather than a cancel, so it fires no hide callback.
        setOnShowListener { dialogShowListener?.dialogShow() }
        setOnCancelListener { dialogHideListener?.dialogHidden() }
    }

    private var dialogShowListener: DialogShowListener? = null
    private var dialogHideListener: DialogHideListener? = null

    fun setDialogGravity(dialogGravity: Int) {
        this.dialogGravity = dialogGravity
    }

    fun setDialogShowListener(dialogShowListener: DialogShowListener) {
        this.dialogShowListener = dialogShowListener
    }

    fun setDialogHideListener(dialogHideListener: DialogHideListener) {
        this.dialogHideListener = dialogHideListener
    }

    fun showDialog() {
        if (!isShowing) {
            show()
        }
    }

    fun hideDialog() {
        if (isShowing) {
            dismiss()
        }
    }

    abstract fun dialogLayoutId(): Int
    abstract fun initView()
}
