/*
 * A tab title for a MagicIndicator common navigator that inflates a text view with a
 * position-dependent background and tints its text while the pager scrolls. setContentView must be
 * called after construction; until then titleView is null and every callback does nothing. onEnter
 * and onLeave blend the text colour between the normal and selected colours by the scroll
 * fraction. onSelected and onDeselected only toggle the text view's selected state.
 */
package com.calvevan.reading.readaloud.view.indicator

import android.content.Context
import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.widget.TextView

import com.calvevan.reading.readaloud.R

import net.lucode.hackware.magicindicator.buildins.ArgbEvaluatorHolder
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

class ReadAloudHomeIndicatorView(context: Context, private val index: Int, private val totalCount: Int) : CommonPagerTitleView(context) {

    private var mSelectedColor = Color.WHITE
    private var mNormalColor = Color.parseColor("#A62CD7")
    private var titleView: TextView? = null

    fun setContentView(titleString: String) {
        setContentView(R.layout.readaloud_layout_home_indicator)
        titleView = findViewById(R.id.readaloud_indicator_tv_title)
        titleView?.text = titleString
        titleView?.isSelected = false
        // The first tab gets the left-end background, the last tab the right-end one, and the
        // others the middle one. When totalCount is 1, index 0 matches the first branch, so a
        // single tab gets the left-end background.
        when (index) {
            0 -> {
                titleView?.background = ContextCompat.getDrawable(context, R.drawable.readaloud_bg_left_home_indicator)
            }
            totalCount - 1 -> {
                titleView?.background = ContextCompat.getDrawable(context, R.drawable.readaloud_bg_right_home_indicator)
            }
            else -> {
                titleView?.background = ContextCompat.getDrawable(context, R.drawable.readaloud_bg_home_indicator)
            }
        }
    }

    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
        // At leavePercent 0 the text is fully the selected colour and at 1 fully the normal
        // colour, with 0.5 giving the halfway blend. onEnter runs the same blend in the opposite
        // direction.
        val color = ArgbEvaluatorHolder.eval(leavePercent, mSelectedColor, mNormalColor)
        titleView?.setTextColor(color)
    }

    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
        val color = ArgbEvaluatorHolder.eval(enterPercent, mNormalColor, mSelectedColor)
        titleView?.setTextColor(color)
    }

    override fun onSelected(index: Int, totalCount: Int) {
        titleView?.isSelected = true
    }

    override fun onDeselected(index: Int, totalCount: Int) {
        titleView?.isSelected = false
    }
}
