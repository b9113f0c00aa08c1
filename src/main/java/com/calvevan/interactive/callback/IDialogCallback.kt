/*
 * One-method callback that a question dialog calls through dialogDismiss.
 */
package com.calvevan.interactive.callback

/**
 * 题目弹窗被取消时的回调
 */
interface IDialogCallback {
    fun dialogDismiss()
}
