/*
 * Base presenter that holds its view only through a weak reference and gathers Rx subscriptions in
 * one CompositeDisposable. The constructor attaches the view, and detachView disposes every added
 * subscription and drops the reference.
 */
package com.calvevan.reading.readaloud.mvp.base

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import java.lang.ref.WeakReference

abstract class BasePresenter<V : BaseMVPView>(view: V) {

    private var viewReference: WeakReference<V>? = null
    private var compositeDisposable: CompositeDisposable? = null
    /**
     * This is null after detachView or once the view has been garbage collected, so callers must
     * check it before use.
     */
    val mvpView: V?
        get() = if (viewReference != null) viewReference!!.get() else null

    init {

        attachView(view)
        this.compositeDisposable = CompositeDisposable()
    }

    private fun attachView(mvpView: V) {
        viewReference = WeakReference(mvpView)
    }

    open fun detachView() {
        // Unlike dispose, clear leaves the container usable, so addDisposable still works after
        // detaching.
        clearDisposable()
        if (null != viewReference) {
            viewReference!!.clear()
        }
        viewReference = null
    }

    fun addDisposable(disposable: Disposable?) {
        disposable?.let { compositeDisposable?.add(it) }
    }

    fun removeDisposable(disposable: Disposable?) {
        disposable?.let { compositeDisposable?.remove(it) }
    }

    private fun clearDisposable() {
        compositeDisposable?.clear()
    }
}
