/*
 * Callback that DefaultDialog invokes when the dialog is cancelled.
 */
package com.calvevan.reading.readaloud.dialog

interface DialogHideListener {
    fun dialogHidden()
}
