/*
 * A pager title for MagicIndicator that shows a title text and an indicator view. While the pager
 * scrolls, it blends the title color between the normal and selected colors and sets the
 * indicator's selected state. Call setContentView(String) first: until then both views are null,
 * and every callback does nothing.
 */
package com.calvevan.lib.reading.view.indicator

import android.content.Context
import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.TextView

import com.calvevan.lib.reading.R

import net.lucode.hackware.magicindicator.buildins.ArgbEvaluatorHolder
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

class ReadingCommonIndicatorView(context: Context) : CommonPagerTitleView(context) {

    private var indicatorView : View?= null
    private var titleView : TextView?= null

    private var mSelectedColor: Int = Color.parseColor("#A62CD7")
    private var mNormalColor: Int = Color.parseColor("#666666")

    fun setContentView(titleString : String) {
        setContentView(R.layout.reading_layout_common_indicator)
        titleView = findViewById(R.id.readaloud_indicator_tv_title)
        titleView?.text = titleString

        indicatorView = findViewById(R.id.readaloud_indicator_view)
        indicatorView?.isSelected = false
        // The indicator background comes from a drawable resource, and its selected state is set
        // by the callbacks below.
        indicatorView?.background = ContextCompat.getDrawable(context, R.drawable.reading_bg_reading_common_indicator)
    }

    fun setTitle(titleString : String) { titleView?.text = titleString}

    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
        // A leavePercent of 0 gives the selected color and 1 gives the normal color. A value of
        // 0.5 gives an even mix of the two.
        val color = ArgbEvaluatorHolder.eval(leavePercent, mSelectedColor, mNormalColor)
        indicatorView?.isSelected = false
        titleView?.setTextColor(color)
    }

    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
        // This mirrors onLeave. An enterPercent of 0 gives the normal color, and 1 gives the
        // selected color.
        val color = ArgbEvaluatorHolder.eval(enterPercent, mNormalColor, mSelectedColor)
        indicatorView?.isSelected = true
        titleView?.setTextColor(color)
    }

    override fun onSelected(index: Int, totalCount: Int) {
        indicatorView?.isSelected = true
        titleView?.setTextColor(mSelectedColor)
    }

    override fun onDeselected(index: Int, totalCount: Int) {
        indicatorView?.isSelected = false
        titleView?.setTextColor(mNormalColor)
    }

}
