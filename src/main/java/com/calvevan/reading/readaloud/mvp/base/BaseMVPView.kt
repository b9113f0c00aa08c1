/*
 * Declares the callbacks a presenter uses to drive a screen: data loading, toasts, loading state,
 * errors, content and closing.
 */
package com.calvevan.reading.readaloud.mvp.base

interface BaseMVPView {

    fun loadData()

    fun showToast(toastMsg: String)

    fun showLoading(loadingString: String)

    fun dismissLoading()

    fun showExceptionView(msg: String, code: Int = 0)

    fun showContentView()

    fun finishActivity()
}
