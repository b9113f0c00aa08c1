/*
 * A compound view that inflates a layout with a type label, a score label and a progress bar, then
 * fills them from XML attributes when it is built. Callers later update the bar through
 * setProgressIndex and the score label through setTestScoreValue. The two setters are independent,
 * so both must be called to keep the number and the bar in step.
 */
package com.calvevan.reading.readaloud.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.calvevan.reading.readaloud.R

/**
 * attributeSet has no default, so the shortest constructor still needs an attribute set, as XML
 * inflation supplies.
 */
class VerticalProgressBar @JvmOverloads constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int = 0) : LinearLayout(context, attributeSet, defStyleAttr) {

    /**
     * This initializer runs before the init block below, so the findViewById calls there can
     * already find the inflated children.
     */
    private var view = LayoutInflater.from(context).inflate(R.layout.readaloud_view_vertical_progress_bar, this)
    private var testScore = 0
    private var testType = "流畅度"
    private var testScoreIndex = 0
    private var progressBarHeight = 0

    init {
        val typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.VerticalProgressBar)
        testScore = typedArray.getInt(R.styleable.VerticalProgressBar_test_score, testScore)
        testScoreIndex = typedArray.getInt(R.styleable.VerticalProgressBar_test_index, testScoreIndex)
        testType = typedArray.getString(R.styleable.VerticalProgressBar_test_type) ?: testType
        typedArray.recycle()
        findViewById<TextView>(R.id.tv_test_type).text = testType
        setProgressIndex(testScoreIndex)
        setTestScoreValue(testScore)
    }

    fun setTestScoreValue(score: Int) {
        findViewById<TextView>(R.id.tv_test_score).text = "$score"
    }

    /**
     * Negative values are ignored and the previous progress stays; values above the bar's max are
     * clamped by ProgressBar itself.
     */
    fun setProgressIndex(index: Int) {
        if (index >= 0) {
            findViewById<ProgressBar>(R.id.progress_bar).progress = index
        }
    }
}
