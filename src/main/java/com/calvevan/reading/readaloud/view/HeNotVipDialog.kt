/*
 * Shows a notice dialog from a fixed layout and style; taps outside it do not close it, and its
 * confirm text view dismisses it.
 */
package com.calvevan.reading.readaloud.view

import android.app.Dialog
import android.content.Context
import android.widget.TextView

import com.calvevan.reading.readaloud.R

class HeNotVipDialog(context: Context) : Dialog(context, R.style.readaloud_custom_dialog) {

    init {
        setCanceledOnTouchOutside(false)
        setContentView(R.layout.readaloud_dialog_he_vip_layout)
        findViewById<TextView>(R.id.choosepage_sure).setOnClickListener {
            dismiss()
        }
    }
}
