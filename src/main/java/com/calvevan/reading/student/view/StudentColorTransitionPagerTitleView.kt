/*
 * Acts as a tab title for the magicindicator navigator. As a page scrolls in or out, it blends the
 * text colour between a normal and a selected value. At the same moment it switches the text to
 * the matching size. It also reports the bounds of the drawn text, so that an indicator can match
 * the text rather than the whole view. The setters only take effect on the next onEnter or
 * onLeave.
 */
package com.calvevan.reading.student.view

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.support.v7.widget.AppCompatTextView
import android.view.Gravity

import net.lucode.hackware.magicindicator.buildins.ArgbEvaluatorHolder
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView

class StudentColorTransitionPagerTitleView(context: Context) : AppCompatTextView(context), IMeasurablePagerTitleView {

    /**
     * Sizes go to setTextSize(Float), so they are in sp.
     */
    private  var textSelectedSize = 19F
    private  var textNormalSize = 15F
    private var mSelectedColor: Int = 0
    private var mNormalColor: Int = 0

    init {

        gravity = Gravity.CENTER
        // 5 dp of horizontal padding, converted to pixels.
        val padding = UIUtil.dip2px(context, 5.0)
        setPadding(padding, 0, padding, 0)
        setSingleLine()
        // Starts at the selected size until the first onLeave switches it.
        setTextSize(19f)

        mNormalColor = Color.GRAY
        mSelectedColor = Color.BLACK
    }

    fun setTextNormalSize(textNormalSize:Float){
        this.textNormalSize = textNormalSize
    }

    fun setTextSelectedSize(textSelectedSize:Float){
        this.textSelectedSize = textSelectedSize
    }

    fun setNormalColor(normalColor:Int){
        mNormalColor = normalColor
    }

    fun setSelectedColor(selectedColor:Int){
        mSelectedColor = selectedColor
    }



    /**
     * Both selection callbacks leave the view as is; its look comes only from onEnter and onLeave.
     */
    override fun onSelected(index: Int, totalCount: Int) {


    }

    override fun onDeselected(index: Int, totalCount: Int) {


    }

    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) { // 进入
        // enterPercent 0 gives the normal colour and 1 the selected colour; at 0.5 each ARGB
        // channel is halfway between the two.
        val color = ArgbEvaluatorHolder.eval(enterPercent, mNormalColor, mSelectedColor)
        // The size jumps to the selected size at any percent; it is not interpolated.
        setTextSize(textSelectedSize)
        setTextColor(color)
    }

    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) { // 离开
        // This is the reverse blend: at leavePercent 1 the colour is fully normal.
        val color = ArgbEvaluatorHolder.eval(leavePercent, mSelectedColor, mNormalColor)
        setTextSize(textNormalSize)
        setTextColor(color)
    }

    /**
     * For multi-line text, the longest line by character count is measured, and ties keep the
     * earlier line. The text is centred on the view's middle: with left 100, width 80 and a bound
     * of 40, the result is 100 + 40 − 20 = 120.
     */
    override fun getContentLeft(): Int {
        val bound = Rect()
        val text: String
        if (getText().toString().contains("\n")) {
            val temp = getText().toString().split("\n")
            var result = ""
            for (s in temp) {
                if (s.length > result.length) {
                    result = s
                }
            }
            text = result
        } else {
            text = getText().toString()
        }

        paint.getTextBounds(text, 0, text.length, bound)
        return left + width / 2 - bound.width() / 2
    }

    /**
     * Same measurement as getContentLeft, so the same example gives 100 + 40 + 20 = 160.
     */
    override fun getContentRight(): Int {
        val bound = Rect()
        val text: String
        if (getText().toString().contains("\n")) {
            val temp = getText().toString().split("\n")
            var result = ""
            for (s in temp) {
                if (s.length > result.length)
                    result = s
            }
            text = result
        } else {
            text = getText().toString()
        }

        paint.getTextBounds(text, 0, text.length, bound)
        return left + width / 2 + bound.width() / 2
    }

    /**
     * Uses the font's full top-to-bottom height, not the glyph bounds, measured from this view's
     * own top. With height 60 and content height 22, it gives 30 − 11 = 19, truncated toward zero.
     */
    override fun getContentTop(): Int {
        val metrics = paint.fontMetrics
        val contentHeight = metrics.bottom - metrics.top
        return (height / 2 - contentHeight / 2).toInt()
    }

    /**
     * Mirrors getContentTop, so the same example gives 30 + 11 = 41.
     */
    override fun getContentBottom(): Int {
        val metrics = paint.fontMetrics
        val contentHeight = metrics.bottom - metrics.top
        return (height / 2 + contentHeight / 2).toInt()
    }



}
