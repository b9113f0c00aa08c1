/*
 * Shows a loading screen while the presenter is asked to enter the live room for a classId passed
 * in the intent extras. The companion's open builds and starts the intent, setupActivityComponent
 * wires Dagger so mPresenter exists, and initData then validates classId and calls the presenter.
 * The loading dialog is created lazily, shown on each resume and hidden on each pause.
 */
package com.calvevan.lib.live.mvp.activity

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.jess.arms.base.BaseActivity
import com.jess.arms.di.component.AppComponent
import com.jess.arms.utils.ArmsUtils
import com.project.common.utils.StringUtil
import com.calvevan.common.res.dialog.DialogFactory
import com.calvevan.lib.live.R
import com.calvevan.lib.live.di.component.DaggerOpenLiveLoadingComponent
import com.calvevan.lib.live.di.module.OpenLiveLoadingModule
import com.calvevan.lib.live.mvp.contract.OpenLiveLoadingContract
import com.calvevan.lib.live.mvp.presenter.OpenLiveLoadingPresenter

class OpenLiveLoadingActivity : BaseActivity<OpenLiveLoadingPresenter>(), OpenLiveLoadingContract.View {

    private var dialog: Dialog? = null

    /**
     * Builds the graph that supplies mPresenter, which initData relies on; the module receives
     * this activity as the contract View.
     */
    override fun setupActivityComponent(appComponent: AppComponent) {
        DaggerOpenLiveLoadingComponent
                .builder()
                .appComponent(appComponent)
                .openLiveLoadingModule(OpenLiveLoadingModule(this))
                .build()
                .inject(this)
    }

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.live_activity_open_live_loading
    }

    override fun initData(savedInstanceState: Bundle?) {
        // With no intent or no extras, nothing is requested and no message is shown.
        val intent = intent ?: return
        val extras = intent.extras ?: return
        // A missing key and a value StringUtil treats as empty both show the same snackbar, and
        // the presenter is not called.
        if (extras.containsKey("classId")) {
            val classId = extras.getString("classId")
            if (StringUtil.isEmpty(classId)) {
                showMessage("进入直播间失败, classId 不能为空.")
                return
            }
            mPresenter?.openLive(classId!!)
        } else {
            showMessage("进入直播间失败, classId 不能为空.")
        }
    }

    /**
     * Pairs with onPause so the dialog follows the activity's foreground state.
     */
    override fun onResume() {
        super.onResume()
        showLoading()
    }

    override fun onPause() {
        super.onPause()
        hideLoading()
    }

    override fun self(): Context {
        return this
    }

    /**
     * Creates the dialog once and reuses it, and the isShowing check keeps repeated calls from
     * showing it twice.
     */
    override fun showLoading() {
        if (dialog == null) {
            dialog = DialogFactory.createLoadingDialog(this)
        }
        if (dialog != null && !dialog!!.isShowing) {
            dialog!!.show()
        }
    }

    /**
     * Dismisses the dialog but keeps the instance, so the next showLoading reuses it.
     */
    override fun hideLoading() {
        if (dialog != null && dialog!!.isShowing) {
            dialog!!.dismiss()
        }
    }

    override fun showMessage(message: String) {
        ArmsUtils.snackbarText(message)
    }

    override fun launchActivity(intent: Intent) {
        ArmsUtils.startActivity(intent)
    }

    override fun killMyself() {
        finish()
    }

    companion object {

        /**
         * Entry point for callers, which stores classId under the same key that initData reads.
         */
        fun open(context: Context, classId: String) {
            val bundle = Bundle()
            bundle.putString("classId", classId)
            start(context, bundle)
        }

        private fun start(context: Context, bundle: Bundle) {
            val intent = Intent(context, OpenLiveLoadingActivity::class.java)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }
}
