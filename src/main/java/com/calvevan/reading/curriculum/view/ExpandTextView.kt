/*
 * A TextView that cuts text running past the limit given to setMaxLines down to that many lines,
 * ending in an ellipsis and the expand label, and switches on each tap between that and the full
 * text followed by the collapse label. Wrapping is measured with a StaticLayout at the width
 * passed to initWidth, not at the view's own width. So initWidth should come before setCloseText,
 * and a later width change shows only on the next tap or setCloseText.
 */
package com.calvevan.reading.curriculum.view

import android.content.Context
import android.support.v7.widget.AppCompatTextView
import android.text.Layout
import android.text.StaticLayout
import android.util.AttributeSet

import com.calvevan.curriculum.R

/**
 * @Description 可展开的文字：超过 maxLines 行时收起并在末尾显示“展开”，点一下展开全文，再点收起
 */
class ExpandTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    // 收起时最多显示的行数
    private var closeLines = Int.MAX_VALUE
    // 计算折行用的宽度（像素）
    private var textWidth = 0
    /**
     * The uncut text. Every redraw starts from it, so switching back and forth never loses
     * characters.
     */
    private var fullText: CharSequence = ""
    private var expanded = false

    init {
        setOnClickListener {
            expanded = !expanded
            show()
        }
    }

    /**
     * super is never called, so the TextView keeps no line limit of its own. The cutting is done
     * by hand in show, and the new limit applies from the next show.
     */
    override fun setMaxLines(maxLines: Int) {
        closeLines = maxLines
    }

    fun initWidth(width: Int) {
        textWidth = width
    }

    /**
     * 设置全文，先以收起的样子显示
     */
    fun setCloseText(text: CharSequence?) {
        fullText = text ?: ""
        expanded = false
        show()
    }

    private fun show() {
        // Math.max keeps the layout width positive when initWidth has not been called yet.
        val layout = StaticLayout(fullText, paint, Math.max(1, textWidth), Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false)
        // Text that fits needs no toggle, so clicks are turned off and a tap does nothing.
        isClickable = layout.lineCount > closeLines
        text = when {
            layout.lineCount <= closeLines -> fullText
            expanded -> "$fullText ${context.getString(R.string.curriculum_collapse)}"
            else -> {
                val more = "…" + context.getString(R.string.curriculum_expand)
                // Example: if the allowed lines end at character 120 and the suffix is 3
                // characters long, characters 0 to 116 are kept and the suffix fills the freed
                // space. Math.max stops a short text from giving a negative end.
                val end = Math.max(0, layout.getLineEnd(closeLines - 1) - more.length)
                "${fullText.subSequence(0, end)}$more"
            }
        }
    }
}
