/*
 * Tappable answer-option card. The constructor inflates the layout, and every click sends the
 * bound OptionDto to callback. setOptionData binds an option and picks which children to show.
 * Without an image it shows a plain text row. With one it shows a letter badge plus either a
 * remote picture, when the value starts with "http", or a text label. selected toggles the card's
 * selected state and recolors whichever text view is visible. Views here are only ever made
 * visible, never hidden again.
 */
package com.calvevan.interactive.widget

import android.content.Context
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.project.common.utils.StringUtil
import com.calvevan.academy.callback.AnswerOptionsClickCallback
import com.calvevan.academy.mvp.model.entity.OptionDto
import com.calvevan.common.res.utils.GlideUtil
import com.calvevan.common.res.view.NiceImageView
import com.calvevan.interactive.R

class QuestionOptionsView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        inflate(context, R.layout.layout_question_answer_options, this)

        // option is read when the click happens, so a click before setOptionData passes null to
        // answerClick.
        setOnClickListener { callback?.answerClick(option) }
    }

    /**
     * While null, clicks are ignored.
     */
    var callback: AnswerOptionsClickCallback? = null

    private var option: OptionDto? = null

    fun setOptionData(option: OptionDto, hasOptionImage: Boolean = true) {
        this.option = option
        if (!hasOptionImage) {
            (findViewById<View>(R.id.question_answer_option_text2) as TextView).visibility = View.VISIBLE
            (findViewById<View>(R.id.question_answer_option_text2) as TextView).text = StringUtil.isInvalid(option.optionVal, "无")
        } else {
            (findViewById<View>(R.id.question_answer_option_image) as ImageView).visibility = View.VISIBLE
            (findViewById<View>(R.id.question_answer_option_image) as ImageView).setImageResource(optionImage(option.optionKey))

            // "http" also matches "https". A value like "http…/a.png" goes to NiceImageView
            // through GlideUtil, while "Paris" goes to question_answer_option_text.
            if (!StringUtil.isEmpty(option.optionVal) && option.optionVal.startsWith("http")) {
                (findViewById<View>(R.id.question_answer_option_img) as NiceImageView).visibility = View.VISIBLE
                GlideUtil.loadImage(findViewById<View>(R.id.question_answer_option_img) as NiceImageView, option.optionVal)
            } else {
                (findViewById<View>(R.id.question_answer_option_text) as TextView).visibility = View.VISIBLE
                (findViewById<View>(R.id.question_answer_option_text) as TextView).text = StringUtil.isInvalid(option.optionVal, "无")
            }
        }
    }

    fun selected(select: Boolean) {
        // The text turns white when selected and color_333333 otherwise.
        val textColor: Int = ContextCompat.getColor(context, if (select) R.color.colorWhite else R.color.color_333333)
        (findViewById<View>(R.id.question_answer_option) as RelativeLayout).isSelected = select
        // Only visible text views are recolored, so the text view that setOptionData did not show
        // keeps its color.
        if ((findViewById<View>(R.id.question_answer_option_text2) as TextView).visibility == VISIBLE)
            (findViewById<View>(R.id.question_answer_option_text2) as TextView).setTextColor(textColor)

        if ((findViewById<View>(R.id.question_answer_option_text) as TextView).visibility == VISIBLE)
            (findViewById<View>(R.id.question_answer_option_text) as TextView).setTextColor(textColor)
    }

    /**
     * Maps the option key to its letter badge. Any other key, for example "E" or null, falls back
     * to the A badge.
     */
    private fun optionImage(optionKey: String?): Int {
        return when (optionKey) {
            "A" -> {
                R.drawable.question_icon_answer_option_a
            }
            "B" -> {
                R.drawable.question_icon_answer_option_b
            }
            "C" -> {
                R.drawable.question_icon_answer_option_c
            }
            "D" -> {
                R.drawable.question_icon_answer_option_d
            }
            else -> {
                R.drawable.question_icon_answer_option_a
            }
        }
    }
}
