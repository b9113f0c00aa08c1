/*
 * Shows an about screen with a fixed title, a version label built from the installed app version
 * name, and two text rows that open the user agreement and the privacy policy through a routed
 * web-page service. The service is looked up once when the activity object is constructed, and
 * both click handlers share it. Callers start the screen through open, which launches it with an
 * empty extras bundle. Dagger wires the component in setupActivityComponent, and initData then
 * fills the views.
 */
package com.calvevan.lib.reading.mvp.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.jess.arms.base.BaseActivity
import com.jess.arms.di.component.AppComponent
import com.jess.arms.utils.ArmsUtils
import com.calvevan.common.res.router.RouterUtil
import com.calvevan.common.res.router.service.IOpenWebPageService
import com.calvevan.common.res.utils.ApplicationUtil
import com.calvevan.lib.reading.R
import com.calvevan.lib.reading.di.component.DaggerAboutUsComponent
import com.calvevan.lib.reading.di.module.AboutUsModule
import com.calvevan.lib.reading.mvp.contract.AboutUsContract
import com.calvevan.lib.reading.mvp.presenter.AboutUsPresenter

class AboutUsActivity : BaseActivity<AboutUsPresenter>(), AboutUsContract.View {

    /**
     * Set once in init, before any lifecycle callback runs, and reused by both link rows.
     */
    private var webPageService: IOpenWebPageService

    init {
        webPageService = RouterUtil.provide(IOpenWebPageService::class.java)
    }

    companion object {
        /**
         * No extras are needed, so it passes an empty Bundle to start.
         */
        fun open(context: Context) {
            val bundle = Bundle()
            start(context, bundle)
        }

        private fun start(context: Context, bundle: Bundle) {
            val intent = Intent(context, AboutUsActivity::class.java)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }

    /**
     * Builds the Dagger component with an AboutUsModule bound to this view and injects this
     * activity's fields.
     */
    override fun setupActivityComponent(appComponent: AppComponent) {
        DaggerAboutUsComponent
                .builder()
                .appComponent(appComponent)
                .aboutUsModule(AboutUsModule(this))
                .build()
                .inject(this)
    }

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.reading_activity_about_us
    }

    override fun initData(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.reading_tv_title).text = "关于我们"

        // With a version name of 2.1.0, the label reads the fixed prefix followed by V2.1.0.
        findViewById<TextView>(R.id.reading_about_us_tv_version).text = String.format("清大悦读 V%s", ApplicationUtil.getAppVersionName(selfContext()))

        findViewById<TextView>(R.id.reading_about_us_tv_user_agreement).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                webPageService.openUserAgreementProtocol(selfContext())
            }
        })

        findViewById<TextView>(R.id.reading_about_us_tv_privacy_policy).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                webPageService.openPrivacyPolicyProtocol(selfContext())
            }
        })
    }

    override fun showLoading() {
    }

    override fun hideLoading() {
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

    override fun selfContext(): Context {
        return this
    }
}
