/*
 * Shows a title with a state icon beside it, taking the title from the DropRadioButton title
 * attribute in XML. The constructor needs a non-null AttributeSet. Construction inflates the
 * layout, reads and recycles the attributes, finds the two child views and applies the unchecked
 * look. Callers then call setChecked to switch the title color and icon together.
 */
package com.calvevan.reading.teacher.view

import android.annotation.SuppressLint
import android.content.Context
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.calvevan.reading.teacher.R

/**
 * 下拉筛选控件
 */
class DropRadioButton @JvmOverloads constructor(context: Context, attributeSet: AttributeSet,
                                                defStyleAttr: Int = 0) : LinearLayout(context, attributeSet, defStyleAttr) {
    var attributeSet: AttributeSet = attributeSet
    var view: View? = null
    var tv_title: TextView? = null
    var iv_state: ImageView? = null

    init {

        // Because a root is passed, inflate attaches the children and returns this layout itself,
        // so view is this control.
        view = LayoutInflater.from(context).inflate(R.layout.teacher_item_drop_radio_button, this)
        // The title is read before recycle. The TypedArray must not be touched after recycle is
        // called.
        val typedArray = context.obtainStyledAttributes(this.attributeSet, R.styleable.DropRadioButton)
        val title = typedArray.getString(R.styleable.DropRadioButton_title)
        typedArray.recycle()
        tv_title = view!!.findViewById<TextView>(R.id.tv_drp_title)
        iv_state = view!!.findViewById<ImageView>(R.id.iv_state)
        tv_title?.let {
            // Both a null and an empty title fall back to the placeholder text.
            it.text = if (title == null || title.length < 1) "未知" else title
        }
        // This runs after both child views are found, so the first state applied is the unchecked
        // one.
        setChecked(false)
    }


    @SuppressLint("NewApi")
    fun setChecked(isChecked: Boolean) {
        tv_title?.let {
            it.setTextColor(ContextCompat.getColor(context, if (isChecked) R.color.teacher_color_app else R.color.teacher_color_656565))
        }
        iv_state?.let {
            it.setImageDrawable(context.resources.getDrawable(if (isChecked) R.drawable.teacher_ic_drop_open else R.drawable.teacher_ic_drop_close))
        }
    }

}
