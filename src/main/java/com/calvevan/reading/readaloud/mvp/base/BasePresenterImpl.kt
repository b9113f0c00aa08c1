/*
 * Concrete presenter with no extra behaviour, usable with any BaseMVPView.
 */
package com.calvevan.reading.readaloud.mvp.base

class BasePresenterImpl(baseMVPView: BaseMVPView) : BasePresenter<BaseMVPView>(baseMVPView)
