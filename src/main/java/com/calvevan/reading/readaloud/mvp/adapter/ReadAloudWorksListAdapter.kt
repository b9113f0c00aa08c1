/*
 * Binds each read-aloud work entry to a list row, showing its cover through GlideUtil, its title
 * and score, a fixed teaching-material prefix followed by the book name, and its play and comment
 * counts. The isEdit flag decides for every row whether the check box shows, and each box's
 * checked state is copied from the entry's isCheck.
 */
package com.calvevan.reading.readaloud.mvp.adapter

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calvevan.common.res.utils.GlideUtil
import com.calvevan.reading.readaloud.R
import com.calvevan.reading.readaloud.entity.ReadAloudWorksEntitiy

class ReadAloudWorksListAdapter : BaseQuickAdapter<ReadAloudWorksEntitiy, BaseViewHolder>(R.layout.read_aloud_item_layout_works_list) {

    /**
     * This flag is read only at bind time, so a change reaches rows only when they are bound
     * again, for example after the list is refreshed.
     */
    var isEdit = false

    override fun convert(helper: BaseViewHolder, item: ReadAloudWorksEntitiy) {
        GlideUtil.loadImage(helper.getView<ImageView>(R.id.read_aloud_iv_works_cover), item.coverUrl)
        helper.getView<TextView>(R.id.read_aloud_tv_works_title).text = item.title
        helper.getView<TextView>(R.id.read_aloud_tv_works_score).text = item.score.toString()
        helper.getView<TextView>(R.id.read_aloud_tv_works_teaching_material).text = String.format("部编版  语文  %s", item.bookName)
        helper.getView<TextView>(R.id.read_cloud_tv_works_count_listen_aloud).text = item.playNumber.toString()
        helper.getView<TextView>(R.id.read_cloud_tv_works_count_comment).text = item.commentNumber.toString()

        val checkBox = helper.getView<CheckBox>(R.id.item_iv_check)
        checkBox.visibility = if (isEdit) View.VISIBLE else View.GONE
        // The checked state is set on every bind, even while the box is hidden, so a recycled row
        // never keeps another entry's checked state.
        checkBox.isChecked = item.isCheck
    }
}
