/*
 * Hosts the smart-correction home screen, which can be reached by its route path or by open.
 * setupView registers six clickable views, sets the title and makes the share icon visible.
 * onBindViewClick then maps each registered id to one action: finishing, starting another
 * activity, showing the share dialog or opening a web page.
 */
package com.calvevan.reading.composition.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.project.common.base.BasicActivity
import com.project.common.utils.SpUtil
import com.calvevan.composition.R
import com.calvevan.reading.composition.util.CompositionWebRoute
import com.calvevan.reading.share.service.ShareService
import com.calvevan.webframework.WebPageActivity

/**
 * 智能批改主页
 */
@Route(path = "/composition/CapacityCorrectActivity")
class CapacityCorrectActivity : BasicActivity() {

    override fun getLayoutId(): Int {
        return R.layout.composition_activity_capacity_correct
    }

    override fun setupView() {

        // Every view passed here needs a branch in onBindViewClick; the when there has no else, so
        // an id registered without a branch does nothing on click.
        bindViewClickListener(
                findViewById(R.id.composition_iv_finish),
                findViewById(R.id.correct_iv_kacha),
                findViewById(R.id.correct_rl_voice_input),
                findViewById(R.id.composition_iv_share),
                findViewById(R.id.correct_rl_record),
                findViewById(R.id.correct_iv_help))

        val compositionTvTitle = findViewById<TextView>(R.id.composition_tv_title)
        compositionTvTitle.text = "智能批改"

        val compositionIvShare = findViewById<ImageView>(R.id.composition_iv_share)
        compositionIvShare.visibility = View.VISIBLE
    }

    override fun onBindViewClick(view: View) {

        when (view.id) {
            // 退出
            R.id.composition_iv_finish -> finish()
            // 拍照批改
            R.id.correct_iv_kacha -> ShootCompositionActivity.open(activity)
            // 语音输入
            R.id.correct_rl_voice_input -> SpeechRecognitionActivity.open(activity)
            // 分享
            R.id.composition_iv_share -> ShareService.getInstance().showShareDialog(activity,
                    "AI老师正在指导" + SpUtil.getUser().fullName + "写作文，你也来试试吧！",
                    "精批细改、点石成金，AI老师让你作文焕然一新！", CompositionWebRoute.COMPOSITION_SHARE)
            // 批改记录
            R.id.correct_rl_record -> WebPageActivity.openWebPage(activity, CompositionWebRoute.COMPOSITION_CORRECT_RECORD)
            // 拍照帮助
            R.id.correct_iv_help -> CameraHelpActivity.open(activity)
        }

    }

    companion object {
        /**
         * Same shared-Bundle pattern as the other activities here: start copies its contents into
         * the intent, so open passes nothing per call.
         */
        private val bundle = Bundle()

        fun open(context: Context) {
            start(context)
        }

        private fun start(context: Context) {
            val mIntent = Intent(context, CapacityCorrectActivity::class.java)
            mIntent.putExtras(bundle)
            context.startActivity(mIntent)
        }
    }
}
