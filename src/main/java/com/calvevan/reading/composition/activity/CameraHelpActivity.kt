/*
 * Shows a static help screen for taking photos: the layout supplies the content, setupView only
 * sets the title and wires the close icon, and the companion's open builds the launching intent.
 */
package com.calvevan.reading.composition.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.project.common.base.BasicActivity
import com.calvevan.composition.R

/**
 * 拍照说明界面
 */
class CameraHelpActivity : BasicActivity() {

    override fun getLayoutId(): Int {
        return R.layout.composition_activity_camera_help
    }

    override fun setupView() {
        val compositionTvTitle = findViewById<TextView>(R.id.composition_tv_title)
        compositionTvTitle.text = "拍照说明"
        bindViewClickListener(findViewById(R.id.composition_iv_finish))
    }

    override fun onBindViewClick(view: View) {
        when (view.id) {
            // The close icon is the only view registered in setupView, so it is the only id this
            // when needs to handle.
            R.id.composition_iv_finish -> finish()
        }
    }

    companion object {
        /**
         * This Bundle is shared by every launch, and start copies whatever it holds into each
         * intent as extras.
         */
        private val bundle = Bundle()

        /**
         * 打开拍照说明页面
         *
         * @param context 上下文
         */
        fun open(context: Context) {
            start(context)
        }

        private fun start(context: Context) {
            val mIntent = Intent(context, CameraHelpActivity::class.java)
            mIntent.putExtras(bundle)
            context.startActivity(mIntent)
        }
    }
}
