/*
 * Builds a section heading from XML attributes. It inflates its layout into itself, sets the title
 * text, paints a line in the chosen colour, and shows or hides a "more" area. Taps on that area go
 * to a listener that can be attached later. Only the two constructors that take an AttributeSet
 * inflate and configure the content. setTitle can replace the text from code afterwards.
 */
package com.calvevan.reading.student.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import butterknife.ButterKnife

import com.calvevan.reading.student.R

/**
 * 图书小类名称
 */
class CommonLibraryTitleView : FrameLayout {
    /**
     * Read on every tap rather than captured at bind time, so it can be set after inflation; while
     * null, taps on the more area do nothing.
     */
    internal var clickListener: OnMoreClickListener? = null

    constructor(context: Context) : super(context) {}
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context, attrs)
    }

    private fun initView(context: Context, attrs: AttributeSet) {
        val inflater = LayoutInflater.from(context)
        val titleView = inflater.inflate(R.layout.student_layout_common_titleview, this)
        ButterKnife.bind(titleView)
        // The TypedArray must stay open until every attribute below has been read, and is recycled
        // only after that.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.StudentCommonTitleView)
        val title = typedArray.getString(R.styleable.StudentCommonTitleView_student_title)
        val tvTitle = findViewById<View>(R.id.tv_name) as TextView
        tvTitle.text = title
        // Defaults to black when student_color is absent; the colour goes to the divider line's
        // background, not to the title text.
        val colorTitle = typedArray.getColor(R.styleable.StudentCommonTitleView_student_color, Color.BLACK)
        val viewLine = findViewById<View>(R.id.view_line)
        viewLine.setBackgroundColor(colorTitle)
        // student_showmore defaults to true; hiding uses INVISIBLE, so the area keeps its space
        // and the row layout does not shift.
        if (typedArray.getBoolean(R.styleable.StudentCommonTitleView_student_showmore, true)) {
            (findViewById<View>(R.id.layout_more) as LinearLayout).visibility = View.VISIBLE
        } else {
            (findViewById<View>(R.id.layout_more) as LinearLayout).visibility = View.INVISIBLE
        }
        // No attribute may be read from typedArray after this call, so any new attribute must be
        // read above it.
        typedArray.recycle()

        (findViewById<View>(R.id.layout_more) as LinearLayout).setOnClickListener { v ->
            clickListener?.onClick(v)
        }

    }

    /**
    * 功能描述 标题
    */
    fun setTitle(title: String){
        // Overwrites whatever title came from the XML attribute.
        val tvTitle = findViewById<View>(R.id.tv_name) as TextView
        tvTitle.text = title
    }

    /**
     * 功能描述 点击更多
     *
     * @param listener OnMoreClickListener
     */
    fun setOnMoreClickListener(listener: OnMoreClickListener) {
        this.clickListener = listener
    }

    /**
     * Callback for taps on the more area; v is the tapped layout_more view.
     */
    interface OnMoreClickListener {
        /**
         * 功能描述 点击监听
         *
         * @param v View
         */
        fun onClick(v: View)
    }


}
