/*
 * Shows the recite layout with no extra view setup. open launches it from any Context, and the
 * intent's extras come from a companion Bundle that nothing fills.
 */
package com.calvevan.poems.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.project.common.base.BasicActivity
import com.calvevan.poems.R

class PoemsReciteActivity : BasicActivity() {
    override fun getLayoutId(): Int {
        return R.layout.poems_activity_recite
    }

    override fun setupView() {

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
            val intent = Intent(context, PoemsReciteActivity::class.java)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }
}
