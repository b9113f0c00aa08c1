/*
 * Base activity that serves as its own MVP view: setupView starts loading by calling loadData, and
 * onDestroy detaches the presenter so it drops the view and clears its subscriptions. The
 * exception and content callbacks do nothing unless a subclass overrides them.
 */
package com.calvevan.reading.readaloud.mvp.base

import android.app.Dialog

import com.project.common.base.BasicActivity
import com.project.common.utils.ToastUtil
import com.calvevan.common.res.dialog.DialogFactory

abstract class BaseMvpActivity<V : BaseMVPView, P : BasePresenter<V>> : BasicActivity(), BaseMVPView {

    private var dialog: Dialog? = null

    override fun setupView() {
        loadData()
    }

    override fun showLoading(loadingString: String) {
        // The loading dialog is created once and then reused, and show is skipped while it is
        // already visible.
        if (null == dialog) {
            dialog = DialogFactory.createLoadingDialog(this)
        }
        if (null != dialog && !dialog!!.isShowing) {
            dialog!!.show()
        }
    }

    override fun dismissLoading() {
        // This does nothing if no dialog was ever created or the dialog is already hidden.
        if (null != dialog && dialog!!.isShowing) {
            dialog!!.dismiss()
        }
    }

    override fun showContentView() {

    }

    override fun showToast(toastMsg: String) {
        ToastUtil.show(activity, toastMsg)
    }

    override fun showExceptionView(msg: String, code: Int) {

    }

    override fun finishActivity() {
        finish()
    }

    abstract val presenter: P

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }
}
