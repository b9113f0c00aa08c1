/*
 * Shows a dialog that sums up a reading test result: a total score text and four vertical bars for
 * the fluency, integrity, phone and tone scores. The content is built in onCreate, so the views
 * exist only once the dialog is first shown. With a null result, the bars keep the defaults set by
 * their layout attributes.
 */
package com.calvevan.reading.readaloud.view

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.TextView

import com.calvevan.reading.readaloud.R
import com.calvevan.reading.readaloud.entity.IseResult

class TestScoreDialog @JvmOverloads constructor(context: Context, themeResId: Int = 0, val iseResult: IseResult?) : Dialog(context, themeResId) {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.readaloud_dialog_test_score)
        setCanceledOnTouchOutside(false)
        findViewById<TextView>(R.id.tv_ok).setOnClickListener {
            dismiss()
        }
        // initView depends on this check for its !! on iseResult.
        if (null != iseResult) {
            initView()
        }
    }

    private fun initView() {
        findViewById<TextView>(R.id.tv_totle_score).text = iseResult?.total_score?.toInt().toString()
        // Each bar gets the same integer as its label text and as its progress value, so the bar's
        // max in the layout decides how full a given score looks.
        findViewById<VerticalProgressBar>(R.id.vpb_fluency_score).setTestScoreValue(iseResult!!.fluency_score.toInt())
        findViewById<VerticalProgressBar>(R.id.vpb_fluency_score).setProgressIndex(iseResult.fluency_score.toInt())

        findViewById<VerticalProgressBar>(R.id.vpb_integrity_score).setProgressIndex(iseResult.integrity_score.toInt())
        findViewById<VerticalProgressBar>(R.id.vpb_integrity_score).setTestScoreValue(iseResult.integrity_score.toInt())

        findViewById<VerticalProgressBar>(R.id.vpb_phone_score).setProgressIndex(iseResult.phone_score.toInt())
        findViewById<VerticalProgressBar>(R.id.vpb_phone_score).setTestScoreValue(iseResult.phone_score.toInt())

        findViewById<VerticalProgressBar>(R.id.vpb_tone_score).setTestScoreValue(iseResult.tone_score.toInt())
        findViewById<VerticalProgressBar>(R.id.vpb_tone_score).setProgressIndex(iseResult.tone_score.toInt())
    }
}
