/*
 * Inflates the triangle indicator layout into this RelativeLayout and keeps the constructor's
 * attribute set and style values as fields. The constructor needs a non-null AttributeSet.
 */
package com.calvevan.reading.teacher.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.calvevan.reading.teacher.R

//小三角形
class TriangleIndicatorView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet,
                                                      defStyleAttr: Int = 0) : RelativeLayout(context, attributeSet, defStyleAttr) {

    var attributeSet: AttributeSet = attributeSet

    var defStyleAttr: Int = defStyleAttr

    init {
        LayoutInflater.from(context).inflate(R.layout.teacher_view_triangle_indicator, this)

    }


}
