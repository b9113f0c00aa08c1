/*
 * Lets the teacher choose what kind of task to publish. Each of the three options opens a web page
 * under the H5 domain and closes this screen, while the done button only closes it. The screen is
 * launched through the companion's open, which starts it with the extras from a Bundle shared by
 * the companion.
 */
package com.calvevan.reading.teacher.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.project.common.api.Api
import com.project.common.base.BasicActivity
import com.calvevan.reading.teacher.R
import com.calvevan.webframework.WebPageActivity

import kotlinx.android.synthetic.main.teacher_layout_publish_task.*

/**
 * 选择发布任务界面
 */
class PublishTaskActivity : BasicActivity() {


    override fun getLayoutId(): Int = R.layout.teacher_layout_publish_task

    // The read-aloud option opens its page before calling finish, while the other two options call
    // finish first.
    override fun setupView() {
        teacher_publish_task_ll_read.setOnClickListener {
            finish()
            // The page path is joined after a slash to Api.H5_DOMAIN and ends in a hash route.
            WebPageActivity.openWebPage(activity, "${Api.H5_DOMAIN}/new-qd-reading/index.html#/classIndex/publishingTasks")
        }

        teacher_publish_task_ll_reading.setOnClickListener {
            WebPageActivity.openWebPage(activity, "${Api.H5_DOMAIN}/new-qd-reading/index.html#/publish-task-read-aloud")
            finish()
        }
        teacher_publish_task_ll_notice.setOnClickListener {
            finish()
            WebPageActivity.openWebPage(activity, "${Api.H5_DOMAIN}/new-qd-reading/index.html#/release-notice")
        }
        teacher_publish_task_bt_done.setOnClickListener {
            finish()
        }
    }

    // Back is ignored; the screen closes only through its own buttons
    override fun onBackPressed() {

    }

    companion object {

        /**
         * A single Bundle held by the companion and attached to every launch intent.
         */
        private val bundle = Bundle()

        /**
         * The only public entry point; it passes the call to start.
         */
        fun open(context: Context) {
            start(context)
        }

        private fun start(context: Context) {
            val intent = Intent(context, PublishTaskActivity::class.java)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }
}
