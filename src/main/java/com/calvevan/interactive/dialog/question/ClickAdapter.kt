/*
 * Shows a question's answer options in a grid, each as text or as an image, and keeps track of
 * which ones are picked. The dialog calls onItemSelect on every tap. In single-select mode,
 * selectPosition records the last pick so that the next tap can clear it. getResults, isAllCorrect
 * and selectCount read the isSelected flags of the items to build the submitted answer, the score
 * and the count check.
 */
package com.calvevan.interactive.dialog.question

import android.view.View
import android.view.ViewGroup

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calvevan.academy.mvp.model.entity.OptionDto
import com.calvevan.common.res.utils.GlideUtil
import com.calvevan.interactive.R

class ClickAdapter(layoutResId: Int, data: MutableList<OptionDto>?, val isSingleSelect: Boolean = false) : BaseQuickAdapter<OptionDto, BaseViewHolder>(layoutResId, data) {

    /**
     * Set only in single-select mode and POSITION_NONE until the first tap. onItemSelect uses it
     * to find the option it must clear.
     */
    private var selectPosition = POSITION_NONE

    /**
     * Check-mark views appear only in multi-select mode. In single-select mode a pick shows only
     * through the container's selected state.
     */
    override fun convert(helper: BaseViewHolder, item: OptionDto?) {

        val latClickImage = helper.getView<ViewGroup>(R.id.lat_click_image)!!
        val latClickText = helper.getView<ViewGroup>(R.id.lat_click_text)!!
        val imImClickState = helper.getView<View>(R.id.im_im_click_state)
        val imTvClickState = helper.getView<View>(R.id.im_tv_click_state)

        // The item must be non-null, or the force-unwrap throws.
        if (isItemAreText(item!!)) {//文字
            latClickText.visibility = View.VISIBLE
            latClickImage.visibility = View.GONE

            helper.setText(R.id.tv_click, item.optionVal)

            latClickText.isSelected = item.isSelected
            imTvClickState.setVisibility(if (!isSingleSelect && item.isSelected) View.VISIBLE else View.GONE)
        } else {
            latClickText.visibility = View.GONE
            latClickImage.visibility = View.VISIBLE

            GlideUtil.loadImage(helper.getView(R.id.im_click), item.optionVal)

            latClickImage.isSelected = item.isSelected
            imImClickState.setVisibility(if (!isSingleSelect && item.isSelected) View.VISIBLE else View.GONE)
        }
    }

    /**
     * option是文字
     */
    private fun isItemAreText(item: OptionDto): Boolean {
        // Any value with the "http" prefix is loaded as an image and anything else is shown as
        // text, so a value such as "Apple" is text.
        return !item.optionVal.startsWith("http")
    }


    /**
     * 选项点击，单选时取消之前的选中项
     */
    fun onItemSelect(position: Int) {
        // Throws if position has no item.
        val item = getItem(position)!!

        if (isSingleSelect) {
            //单选转换
            if (selectPosition != POSITION_NONE) {
                // The old pick is cleared and redrawn before the new one is set. Tapping the same
                // option again clears it and then reselects it, so it stays selected.
                val oldPosition = selectPosition
                val oldItem = getItem(oldPosition)
                oldItem?.isSelected = false
                notifyItemChanged(oldPosition)
            }

            //选中
            item.isSelected = true
            notifyItemChanged(position)
            selectPosition = position
        } else {
            // Multi-select simply flips the tapped option.
            item.isSelected = !item.isSelected
            notifyItemChanged(position)
        }
    }

    /**
     * 获取选中项的序号，逗号分隔
     */
    fun getResults(): String {
        // Collects zero-based indices. For example, picks at 0 and 2 out of four give "0,2" once
        // the trailing comma is removed, and no picks give an empty string.
        val buffer = StringBuilder()
        var index = 0
        for (item in data) {
            if (item.isSelected)
                buffer.append(index).append(",")
            index++
        }
        val results = buffer.toString()
        return if (buffer.endsWith(","))
            results.substring(0, results.length-1)
        else
            results
    }
    /**
     * 是所有选项都正确
     */
    fun isAllCorrect(): Boolean {
        // An empty option list never counts as correct.
        if (data.isEmpty())
            return false

        for (item in data) {
            // The answer is correct only when the picked set exactly equals the set with
            // correctFlag 1. With flags [1,0,1], picking 0 and 2 gives true, but picking only 0
            // returns false at index 2.
            if (!item.isSelected && item.correctFlag == 1) {
                return false
            }
            if (item.isSelected && item.correctFlag != 1) {
                return false
            }
        }
        return true
    }

    fun selectCount() = data.filter { it.isSelected }.size

    companion object {
        val POSITION_NONE = -1
    }
}
