/*
 * Builds a settings row from XML attributes: an icon and a name, with a tap on the row reported to
 * an optional listener. The layout is inflated into this view, and the two constructors that take
 * an AttributeSet fill it in. The listener is looked up when the tap happens, so it can be
 * attached at any time.
 */
package com.calvevan.reading.student.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import butterknife.ButterKnife

import com.calvevan.reading.student.R

class CommonMineSettingView : FrameLayout {
    /**
     * While null, taps on the row are ignored.
     */
    internal var listener: OnItemClickListener? = null

    constructor(context: Context) : super(context) {}
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context, attrs)
    }

    private fun initView(context: Context, attrs: AttributeSet){
        val settingView = LayoutInflater.from(context).inflate(R.layout.student_layout_common_settingview, this)
        ButterKnife.bind(settingView)

        val typeArray = context.obtainStyledAttributes(attrs, R.styleable.StudentCommonSettingView)
        val name = typeArray.getString(R.styleable.StudentCommonSettingView_student_name)
        val tvName = findViewById<TextView>(R.id.tv_name)
        tvName.text = name
        // An absent student_icon yields null, which leaves the image with no background; using
        // background stretches the drawable to the view's bounds.
        val drawbable = typeArray.getDrawable(R.styleable.StudentCommonSettingView_student_icon)
        val ivImage = findViewById<ImageView>(R.id.iv_image)
        ivImage.background = drawbable
        typeArray.recycle()
        // inflate with a root and attachToRoot returns that root, so settingView is this view and
        // the whole row is the click target.
        settingView.setOnClickListener { view ->
            listener?.onClick(view)
        }

    }

    fun setOnItemClickListener(listener: OnItemClickListener){
        this.listener = listener
    }

    /**
     * v is the tapped row itself.
     */
    interface OnItemClickListener{
        fun onClick(v: View)
    }

}
