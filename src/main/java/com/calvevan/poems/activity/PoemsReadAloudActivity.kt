/*
 * Shows the read-aloud screen; tapping its course-state image opens PoemsReadAloudReviewsActivity.
 * open launches this screen with a shared companion Bundle that holds no extras.
 */
package com.calvevan.poems.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView

import com.project.common.base.BasicActivity
import com.calvevan.poems.R

class PoemsReadAloudActivity : BasicActivity() {

    override fun getLayoutId(): Int {
        return R.layout.poems_activity_read_aloud
    }

    override fun setupView() {
        // A new review screen is started on each tap, so repeated taps stack several review
        // activities.
        findViewById<ImageView>(R.id.poems_read_aloud_iv_state_read_course).setOnClickListener {
            PoemsReadAloudReviewsActivity.open(activity)
        }
    }

    companion object {
        /**
         * Never written to, so the launch intent carries no extras.
         */
        private val bundle = Bundle()

        fun open(context: Context) {
            start(context)
        }

        private fun start(context: Context) {
            val intent = Intent(context, PoemsReadAloudActivity::class.java)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }
}
