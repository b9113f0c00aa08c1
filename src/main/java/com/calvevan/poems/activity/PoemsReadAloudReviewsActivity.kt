/*
 * Shows the read-aloud review screen, whose re-record button closes it, returning to the screen
 * that launched it. open starts it through a companion Bundle that holds no extras.
 */
package com.calvevan.poems.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button

import com.project.common.base.BasicActivity
import com.calvevan.poems.R

class PoemsReadAloudReviewsActivity : BasicActivity() {

    override fun getLayoutId(): Int {
        return R.layout.poems_activity_read_aloud_reviews
    }

    override fun setupView() {
        findViewById<Button>(R.id.poems_read_aloud_reviews_bt_re_recode).setOnClickListener {
            //重录
            finish()
        }

        findViewById<Button>(R.id.poems_read_aloud_reviews_bt_next).setOnClickListener {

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
            val intent = Intent(context, PoemsReadAloudReviewsActivity::class.java)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }
}
