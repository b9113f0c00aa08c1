/*
 * Callback that DefaultDialog invokes each time the dialog is shown.
 */
package com.calvevan.reading.readaloud.dialog

interface DialogShowListener {
    fun dialogShow()
}
