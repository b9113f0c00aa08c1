/*
 * Binds the left-hand label list and highlights the row whose labelId equals selectedLabelId. On
 * that row the title is selected, the underline shows and the background is white, while other
 * rows get the other shade and no underline. Clicking a different label stores its id and reports
 * the row position and id through callback.
 */
package com.calvevan.reading.readaloud.mvp.adapter

import android.graphics.Color
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calvevan.reading.readaloud.R
import com.calvevan.reading.readaloud.entity.TeachingMaterialEntity

/**
 * 朗读--阅读文本内容页面的左边的标签分类的适配器
 */
class ReadingTextSelectLeftAdapter : BaseQuickAdapter<TeachingMaterialEntity, BaseViewHolder>(R.layout.readaloud_item_reading_text_label_left) {

    var selectedPosition = 0

    /**
     * The starting value of -1 matches no label unless an entry itself carries -1, so at first no
     * row is highlighted.
     */
    var selectedLabelId = -1L

    var callback: ReadingTextLeftClickCallback? = null

    override fun convert(helper: BaseViewHolder, item: TeachingMaterialEntity) {

        helper.itemView.findViewById<TextView>(R.id.reading_text_tv_label_title).text = item.gradeName

        val isSelectedLabel = selectedLabelId == item.labelId
        helper.itemView.isSelected = selectedLabelId == item.labelId
        if (isSelectedLabel) {
            // This is updated as a side effect of binding, so it holds the selected row's position
            // only after that row has been bound.
            selectedPosition = helper.layoutPosition
        }
        helper.itemView.findViewById<TextView>(R.id.reading_text_tv_label_title).isSelected = isSelectedLabel
        helper.itemView.findViewById<View>(R.id.reading_text_tv_label_line).visibility = if (isSelectedLabel) View.VISIBLE else View.GONE
        helper.itemView.setBackgroundColor(Color.parseColor(if (isSelectedLabel) "#FFFFFF" else "#F0F4F8"))

        helper.itemView.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View?) {
                // Clicks on the label that is already selected are ignored, so callback fires only
                // on a change. No rows are rebound here, so the highlight moves when the rows are
                // next bound.
                if (selectedLabelId != item.labelId) {
                    selectedLabelId = item.labelId
                    callback?.click(helper.layoutPosition, selectedLabelId)
                }
            }
        })
    }
}
