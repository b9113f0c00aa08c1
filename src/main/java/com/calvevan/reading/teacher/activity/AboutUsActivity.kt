/*
 * Shows the about screen and, when the view is set up, fills the version label with the
 * versionName of this app's own package as reported by the package manager.
 */
package com.calvevan.reading.teacher.activity

import android.widget.TextView
import com.project.common.base.BasicActivity
import com.calvevan.reading.teacher.R

class AboutUsActivity : BasicActivity() {
    override fun setupView() {
        val tvVersion = findViewById<TextView>(R.id.tv_version)
        val packageManager = activity.packageManager
        val packageInfo = packageManager.getPackageInfo(activity.getPackageName(), 0);
        tvVersion.text = "示例阅读 V" + packageInfo.versionName
    }

    override fun getLayoutId(): Int {
        return R.layout.teacher_activity_about_us
    }
}
