/*
 * Shows submitted options as a read-only grid, with the same text-or-image split as ClickAdapter.
 * With checkAnswer on, each option whose correctFlag is not 1 loses its selected state and shows a
 * wrong marker. With checkAnswer off, every option shows as correct.
 */
package com.calvevan.interactive.dialog.question

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.project.common.view.image.RoundedImageView
import com.calvevan.academy.mvp.model.entity.OptionDto
import com.calvevan.common.res.utils.GlideUtil
import com.calvevan.interactive.R

/**
 * The list type allows null elements, but convert force-unwraps each item, so a null entry throws.
 */
class ClickAnswerAdapter @JvmOverloads constructor(layoutResId: Int, data: MutableList<OptionDto?>?, val checkAnswer: Boolean = false) : BaseQuickAdapter<OptionDto, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: OptionDto?) {

        val latClickAnswerImage = helper.getView<ViewGroup>(R.id.lat_im_click_answer)!!
        val latClickAnswerText = helper.getView<ViewGroup>(R.id.lat_tv_click_answer)!!
        val imFalse = helper.getView<View>(R.id.im_state)
        val tvFalse = helper.getView<View>(R.id.tv_state)

        val imResultClick = helper.getView<RoundedImageView>(R.id.im_result_click)
        val tvResultnClick = helper.getView<TextView>(R.id.tv_result_click)

        if (isItemAreText(item!!)) {//文字
            latClickAnswerImage.visibility = View.GONE
            latClickAnswerText.visibility = View.VISIBLE

            helper.setText(R.id.tv_result_click, item.optionVal)

            // The selected state marks a correct option, and the wrong marker appears only when
            // the option is not correct.
            tvResultnClick.isSelected = isItemAreCorrect(item)
            tvFalse.setVisibility(if (isItemAreCorrect(item)) View.GONE else View.VISIBLE)


        } else {
            latClickAnswerText.visibility = View.GONE
            latClickAnswerImage.visibility = View.VISIBLE


            GlideUtil.loadImage(imResultClick, item.optionVal)


            imResultClick.isSelected = isItemAreCorrect(item)
            imFalse.setVisibility(if (isItemAreCorrect(item)) View.GONE else View.VISIBLE)
        }

    }

    private fun isItemAreCorrect(item: OptionDto): Boolean {
        // With checkAnswer false this returns true for every item. With it true, an option with
        // correctFlag 0 returns false and gets the wrong marker.
        return !checkAnswer || item.correctFlag == 1
    }


    /**
     * 文字选项
     */
    private fun isItemAreText(item: OptionDto): Boolean {
        // Uses the same "http" prefix rule as ClickAdapter.
        return !item.optionVal.startsWith("http")
    }
}
