/*
 * Activity base class that serves as its own IBasicView: it returns itself from myself, shows
 * messages as toasts and finishes itself on killMyself.
 */
package com.calvevan.interactive.basic

import android.app.Activity
import com.jess.arms.base.BaseActivity
import com.jess.arms.mvp.IPresenter
import com.project.common.utils.ToastUtil

/**
 * 带 Presenter 的页面基类：页面自身即 IBasicView
 */
abstract class BasicActivity<P : IPresenter> : BaseActivity<P>(), IBasicView {

    override fun myself(): Activity = this

    override fun showMessage(message: String) {
        ToastUtil.show(this, message)
    }

    override fun killMyself() {
        finish()
    }
}
