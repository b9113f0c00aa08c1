/*
 * Works as a title tab for MagicIndicator. As the pager scrolls, it blends its text color between
 * the normal and selected colors. At the start of each enter or leave callback it snaps the text
 * size to the selected or normal value. The content bounds methods tell the indicator where the
 * text sits, centered in the view. For multi-line text, the width comes from the line with the
 * most characters. The size and color setters only take effect at the next onEnter or onLeave
 * call.
 */
package com.calvevan.reading.teacher.view

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.support.v7.widget.AppCompatTextView
import android.view.Gravity
import net.lucode.hackware.magicindicator.buildins.ArgbEvaluatorHolder
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView

class TeacherColorTransitionPagerTitleView(context: Context) : AppCompatTextView(context),
        IMeasurablePagerTitleView {

    private var mSelectedColor: Int = 0
    private var mNormalColor: Int = 0
    private var textSelectedSize: Float = 0f
    private var textNormalSize: Float = 0f


    init {
        gravity = Gravity.CENTER
        // This converts 5dp of horizontal padding to pixels.
        val padding = UIUtil.dip2px(context, 5.0)
        setPadding(padding, 0, padding, 0)
        setSingleLine()

        // The textSize setter takes sp, so the initial display matches the 19sp selected size.
        textSize = 19F
        textSelectedSize = 19F
        textNormalSize = 15F
        mSelectedColor = Color.BLACK
        mNormalColor = Color.GRAY
    }

    fun setTextNormalSize(textSize: Float) {
        textNormalSize = textSize
    }

    fun setTextSelectedSize(textSize: Float) {
        textSelectedSize = textSize
    }


    override fun getContentLeft(): Int {
        val bound = Rect()
        //只要最长的那一项内容
        val content = if (text.toString().contains("\n")) {
            val lines = text.toString().split("\n")
            var longest = ""
            for (line in lines) {
                if (line.length > longest.length) {
                    longest = line
                }
            }
            longest
        } else {
            text.toString()
        }
        paint.getTextBounds(content, 0, content.length, bound)
        val contentWidth = bound.width()
        // This offset is relative to the parent. For example, left 100, width 80 and text width 40
        // give 120. getContentRight gives 160 for the same numbers.
        return left + width / 2 - contentWidth / 2
    }

    override fun getContentRight(): Int{
        val bound = Rect()
        //只要最长的那一项内容
        val content = if (text.toString().contains("\n")) {
            val lines = text.toString().split("\n")
            var longest = ""
            for (line in lines) {
                if (line.length > longest.length) {
                    longest = line
                }
            }
            longest
        } else {
            text.toString()
        }
        paint.getTextBounds(content, 0, content.length, bound)
        val contentWidth = bound.width()
        return left + width / 2 + contentWidth / 2
    }

    override fun getContentTop(): Int {
        val metrics = paint.fontMetrics
        // fontMetrics.top is negative, so this gives the full font height. For example, top -20
        // and bottom 5 give 25. A view height of 60 then yields a top of 17 and a bottom of 42.
        // Unlike the left and right bounds, these do not add the view's top.
        val contentHeight = metrics.bottom - metrics.top
        return (height / 2 - contentHeight / 2).toInt()
    }

    override fun getContentBottom(): Int {
        val metrics = paint.fontMetrics
        val contentHeight = metrics.bottom - metrics.top
        return (height / 2 + contentHeight / 2).toInt()
    }

    /**
     * All styling happens in onEnter and onLeave, so selection events alone change nothing.
     */
    override fun onSelected(index: Int, totalCount: Int) {}

    override fun onDeselected(index: Int, totalCount: Int) {}

    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
        // leavePercent 0 gives the selected color and 1 gives the normal color. The size switches
        // to normal at once.
        val color = ArgbEvaluatorHolder.eval(leavePercent, mSelectedColor, mNormalColor)
        textSize = textNormalSize
        setTextColor(color)
    }

    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
        // enterPercent 0 gives the normal color and 1 gives the selected color. The size switches
        // to selected at once.
        val color = ArgbEvaluatorHolder.eval(enterPercent, mNormalColor, mSelectedColor)
        textSize = textSelectedSize
        setTextColor(color)
    }


    fun setNormalColor(mNormalColor: Int) {
        this.mNormalColor = mNormalColor
    }


    fun setSelectedColor(mSelectedColor: Int) {
        this.mSelectedColor = mSelectedColor
    }
}
