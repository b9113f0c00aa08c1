/*
 * Callback interface with a single no-argument dismiss method.
 */
package com.calvevan.reading.readaloud.dialog

interface DismissListener {
    fun dismiss()
}
