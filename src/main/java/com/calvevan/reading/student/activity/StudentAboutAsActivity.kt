/*
 * An about screen that shows the installed version name and offers a logout button. setupView
 * registers the button with bindViewClickListener, and onBindViewClick matches its id and calls
 * AppUtil.appLogout.
 */
package com.calvevan.reading.student.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.TextView

import com.project.common.base.BasicActivity
import com.calvevan.common.res.utils.AppUtil
import com.calvevan.reading.student.R

class StudentAboutAsActivity : BasicActivity() {

    override fun getLayoutId(): Int = R.layout.student_activity_about_as

    override fun setupView() {
        bindViewClickListener(findViewById<Button>(R.id.btn_logout))
        // Looking up this app's own package name reads versionName from the installed package;
        // flags 0 asks for no extra data.
        val packageInfo = activity.packageManager.getPackageInfo(activity.packageName, 0)
        findViewById<TextView>(R.id.tv_version).text = "清大悦读 V${packageInfo.versionName}"
    }

    override fun onBindViewClick(view: View) {
        when (view.id) {
            R.id.btn_logout -> {
                AppUtil.appLogout()
            }
        }
    }

    companion object {
        /**
         * Lets other screens open this activity from a Context without building the Intent
         * themselves.
         */
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, StudentAboutAsActivity::class.java))
        }
    }
}
