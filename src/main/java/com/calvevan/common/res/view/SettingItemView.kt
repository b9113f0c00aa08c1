/*
 * Settings row configured from XML attributes. init reads the left icon, texts and arrow flag,
 * then initView inflates the row layout into this RelativeLayout and applies them. Later changes
 * go through the kept view references via setRightText and setIsShowRightIcon. Assigning the
 * public attribute fields after construction changes nothing on screen.
 */
package com.calvevan.common.res.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.calvevan.common.res.R
import kotlin.jvm.JvmOverloads

class SettingItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RelativeLayout(context, attrs, defStyle) {

    var leftTextStr: String? = null
    var leftIconsRes: Int = 0
    var rightTextStr: String? = null
    var isShowRightIcon: Boolean = false

    /**
     * Nullable because these are only assigned in initView, after inflation.
     */
    var tvLeft: TextView? = null
    var tvRight: TextView? = null
    var ivLeftIcon: ImageView? = null
    var ivRight: ImageView? = null

    init {
        // attrs is null when built from code with one argument, and then every default below
        // applies.
        val ta = context.obtainStyledAttributes(attrs, R.styleable.SettingItemView)
        leftIconsRes = ta.getResourceId(R.styleable.SettingItemView_left_icon, R.drawable.ic_check)
        leftTextStr = ta.getString(R.styleable.SettingItemView_left_text)
        rightTextStr = ta.getString(R.styleable.SettingItemView_right_text)
        // The right arrow is shown unless the attribute turns it off.
        isShowRightIcon = ta.getBoolean(R.styleable.SettingItemView_show_right_icon, true)
        // Recycling is only valid after every value has been copied into a field.
        ta.recycle()
        initView()
    }

    private fun initView() {
        // Inflating with this as root attaches the layout and returns this view, so rootView is
        // the row itself.
        val rootView  = LayoutInflater.from(context).inflate(R.layout.public_view_setting_item, this)
        tvLeft = rootView.findViewById(R.id.tv_left)
        tvRight = rootView.findViewById(R.id.tv_right)
        ivLeftIcon = rootView.findViewById<ImageView>(R.id.iv_left_icon)
        ivRight = rootView.findViewById<ImageView>(R.id.iv_right)
        tvLeft?.text = leftTextStr
        tvRight?.text = rightTextStr
        // INVISIBLE keeps the arrow's space, so the row keeps its layout when the arrow is hidden.
        ivRight?.visibility = if (isShowRightIcon) View.VISIBLE else View.INVISIBLE
        // ic_check 为未设置左图标时的默认值
        if (leftIconsRes != R.drawable.ic_check) {
            ivLeftIcon?.setImageResource(leftIconsRes)
        } else {
            // GONE removes the icon's space entirely, unlike the hidden right arrow.
            ivLeftIcon?.visibility = View.GONE
        }
    }

    fun setRightText(msg: String) {
        tvRight?.text = msg
    }

    /**
     * 控制右箭头是否显示
     */
    fun setIsShowRightIcon(isShow: Boolean) {
        // Does not update isShowRightIcon, which keeps its initial value.
        ivRight?.visibility = if (isShow) View.VISIBLE else View.INVISIBLE
    }
}
