/*
 * Builds a popup menu entirely in code: a vertical LinearLayout inside a PopupWindow, with one row
 * per MenuItem added by addMenuList. The setters return this so calls can be chained, and
 * addMenuList may be called more than once. Clicking a row dismisses the popup, then reports that
 * row's position to the single listener, if one has been set.
 */
package com.calvevan.lib.reading.view.topright

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import com.calvevan.lib.reading.R

/**
 * 右上角弹出菜单：每个 MenuItem 一行（图标 + 文字），点击一行回调它的位置并关闭菜单
 */
class TopRightMenu(private val context: Context) {

    private val container = LinearLayout(context)
    /**
     * The last argument makes the window focusable; with isOutsideTouchable set in init, a touch
     * outside the window dismisses it.
     */
    private val popupWindow = PopupWindow(container, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
    private var listener: OnMenuItemClickListener? = null

    init {
        container.orientation = LinearLayout.VERTICAL
        container.setBackgroundColor(0xFFFFFFFF.toInt())
        popupWindow.setBackgroundDrawable(ColorDrawable(0xFFFFFFFF.toInt()))
        popupWindow.isOutsideTouchable = true
    }

    fun setWidth(width: Int): TopRightMenu {
        popupWindow.width = width
        return this
    }

    fun setHeight(height: Int): TopRightMenu {
        popupWindow.height = height
        return this
    }

    fun addMenuList(items: List<MenuItem>): TopRightMenu {
        for (item in items) {
            // Read before the row is added, so the first row is 0; after a first call added two
            // rows, a second call numbers its rows from 2.
            val position = container.childCount
            val row = LinearLayout(context)
            // Every row gets the same id, so rows are told apart only by the captured position.
            row.id = R.id.top_right_menu_item
            row.gravity = Gravity.CENTER_VERTICAL
            val padding = dp(12f)
            row.setPadding(padding, padding, padding, padding)
            val icon = ImageView(context)
            icon.setImageResource(item.icon)
            row.addView(icon, LinearLayout.LayoutParams(dp(20f), dp(20f)))
            val text = TextView(context)
            text.text = item.text
            text.setTextColor(0xFF333333.toInt())
            text.setPadding(dp(8f), 0, 0, 0)
            row.addView(text)
            // Dismisses first, so the popup is already gone when the listener runs; with no
            // listener the click just closes the menu.
            row.setOnClickListener {
                popupWindow.dismiss()
                listener?.onMenuItemClick(position)
            }
            container.addView(row)
        }
        return this
    }

    fun setOnMenuItemClickListener(listener: OnMenuItemClickListener): TopRightMenu {
        this.listener = listener
        return this
    }

    fun showAsDropDown(anchor: View) {
        popupWindow.showAsDropDown(anchor)
    }

    /**
     * Converts dp to pixels and truncates: at density 1.5, 12dp becomes 18 and 20dp becomes 30.
     */
    private fun dp(value: Float): Int =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.resources.displayMetrics).toInt()

    interface OnMenuItemClickListener {
        fun onMenuItemClick(position: Int)
    }
}
