/*
 * Screen that shows a fixed layout and sets nothing up; it is launched through open, which starts
 * it with an empty extras bundle.
 */
package com.calvevan.poems.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.project.common.base.BasicActivity
import com.calvevan.poems.R

class PoemsExtensionActivity: BasicActivity() {

    companion object {
        private val bundle = Bundle()


        fun open(context: Context) {
            start(context)
        }

        private fun start(context: Context) {
            val intent = Intent(context, PoemsExtensionActivity::class.java)
            // Nothing writes to bundle, so the launch carries no extras.
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.poems_activity_extension
    }

    override fun setupView() {

    }

}
