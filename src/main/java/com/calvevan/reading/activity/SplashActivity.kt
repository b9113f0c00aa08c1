/*
 * Launch screen that decides where the app goes at start. It first runs service setup and then
 * takes one of three paths: single sign-on through LoginHelperReading when a username extra
 * arrives, an immediate start when opened from a VIEW link, or a start delayed by one second
 * otherwise. start sends a user who has not seen the guide to GuideActivity, sends a stored user
 * onward by role and class state through LoginNextUtils with the link in a bundle, and sends
 * anyone else to LoginActivity. Then it closes itself.
 */
package com.calvevan.reading.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils

import com.project.common.base.BasicActivity
import com.project.common.utils.SpUtil
import com.project.common.utils.immbersionbar.FullScreen
import com.calvevan.common.res.router.RouterUtil
import com.calvevan.common.res.router.service.ICourseDownloadService
import com.calvevan.common.res.router.service.ILiveService
import com.calvevan.common.res.utils.AppConfig
import com.calvevan.reading.R
import com.calvevan.reading.utils.Constant
import com.calvevan.reading.utils.LoginHelperReading
import com.calvevan.reading.utils.LoginNextListener
import com.calvevan.reading.utils.LoginNextUtils

@FullScreen
class SplashActivity : BasicActivity() {


    private var username: String? = null
    private var password: String? = null
    private var uri: Uri? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // An existing task was brought to the front: close the splash instead of restarting
        if ((intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish()
        }
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_splash
    }

    @SuppressLint("CheckResult")
    override fun setupView() {
        // Returns early when onCreate has already called finish() because the task was brought to
        // the front, so no login or navigation starts.
        if (isFinishing) return
        startActivity()
    }

    private fun startActivity() {
        if (SpUtil.getBoolean("protocol")){
            // Live configuration is set up only once the "protocol" flag is stored as true.
            RouterUtil.provide(ILiveService::class.java).initLiveConfig(applicationContext)
        }
        // Runs on every start and puts any course downloads into the paused state.
        RouterUtil.provide(ICourseDownloadService::class.java).changeDownloadStatusToPause(applicationContext)
        username = intent.getStringExtra("username")
        password = intent.getStringExtra("password")
        if (Intent.ACTION_VIEW == intent.action) {
            // The link is kept only for VIEW intents; start later passes it to the next screen
            // inside the bundle under "uri".
            uri = intent.data
        }
        // A username extra takes priority over a link. With a password ssoLogin is used, without
        // one ssoLogin2, and start is never called on this path.
        if (!TextUtils.isEmpty(username)) {
            val loginHelper = LoginHelperReading(activity, false)
            if (TextUtils.isEmpty(password)) {
                loginHelper.ssoLogin2(username)
            } else {
                loginHelper.ssoLogin(username, password)
            }
        } else if (uri != null) {
            start()
        } else {
            // Without a link the splash stays visible for 1000 ms before start; with a link start
            // runs at once.
            Handler().postDelayed({ start() }, 1000)
        }
        // Runs on every path, after the navigation choice has been made or scheduled.
        AppConfig.getHost(activity)
    }

    private fun start() {
        val userEntity = SpUtil.getUser()
        // The guide check comes first, so a stored user who has not seen the guide still goes to
        // GuideActivity.
        if (!SpUtil.getBoolean("guide")) {
            GuideActivity.startActivity(activity)
        } else if (userEntity != null) {
            val bundle = Bundle()
            bundle.putParcelable("uri",uri)
            LoginNextUtils.nextPage(userEntity, false, object : LoginNextListener {
                // Both password-change callbacks do nothing, so in those cases only finish below
                // runs and no new screen opens.
                override fun roleStudentChangePassword() {}
                override fun roleTeacherChangePassword() {}
                override fun roleStudentNoClass() {
                    // The ids 1 and 2 put here match the student and teacher ids used in
                    // SetUserRoleActivity.
                    bundle.putInt(Constant.USER_ROLE_ID, 1)
                    AddClassActivity.startActivity(activity, bundle)
                }

                override fun roleStudentHasClass() {
                    RouterUtil.navigation(activity, "/student/StudentMainActivity", bundle)
                }

                override fun roleTeacherNoClass() {
                    bundle.putInt(Constant.USER_ROLE_ID, 2)
                    AddClassActivity.startActivity(activity, bundle)
                }

                override fun roleTeacherHasClass() {
                    RouterUtil.navigation(activity, "/teacher/TeacherMainActivity", bundle)
                }

                // noRole and roleError both fall back to the login screen.
                override fun noRole() {
                    activity.startActivity(Intent(activity, LoginActivity::class.java))
                }

                override fun roleError() {
                    activity.startActivity(Intent(activity, LoginActivity::class.java))
                }
            })
        } else {
            activity.startActivity(Intent(activity, LoginActivity::class.java))
        }
        // Runs in every branch, including the guide and login ones, so Back does not return to the
        // splash.
        finish()
    }
}
