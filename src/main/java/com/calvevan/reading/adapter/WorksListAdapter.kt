/*
 * Binds each works entity into one row of item_layout_works: the cover goes through GlideUtil, and
 * the title, score, textbook label and play and comment counts are filled from the item. Two
 * public flags shape every row. When from is 2 the comment count is hidden, and isEdit shows the
 * checkbox. The flags are read only inside convert, so a change shows only on rows bound
 * afterwards.
 */
package com.calvevan.reading.adapter

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calvevan.common.res.utils.GlideUtil
import com.calvevan.reading.R
import com.calvevan.reading.entity.WorksItemEntity

//作品列表Adapter
class WorksListAdapter : BaseQuickAdapter<WorksItemEntity, BaseViewHolder>(R.layout.item_layout_works) {
    var isEdit: Boolean = false
    var from: Int = 1
    override fun convert(helper: BaseViewHolder, item: WorksItemEntity) {
        GlideUtil.loadImage(helper.getView<ImageView>(R.id.works_item_iv_cover), item.coverUrl)

        helper.getView<TextView>(R.id.works_item_tv_title).text = item.title
        helper.getView<TextView>(R.id.read_aloud_tv_works_score).text = item.score.toString()

        val title = "部编版  语文"
        // The fixed label and bookName are joined with two spaces by the "%s  %s" pattern, so a
        // bookName of "B" gives the label, two spaces, then "B".
        helper.getView<TextView>(R.id.works_list_tv_teaching_material).text = String.format("%s  %s", title, item.bookName)
        helper.getView<TextView>(R.id.works_list_tv_count_listen_aloud).text = item.playNumber.toString()
        helper.itemView.findViewById<TextView>(R.id.works_list_tv_count_comment).text = item.commentNumber.toString()
        // This is the same view written on the line above; any from value other than 2 keeps it
        // visible.
        helper.itemView.findViewById<TextView>(R.id.works_list_tv_count_comment).visibility = if (from == 2) View.GONE else View.VISIBLE

        helper.getView<CheckBox>(R.id.works_item_iv_check).visibility = if (isEdit) View.VISIBLE else View.GONE
        // Checked state comes from item.isCheck even while the box is hidden, so leaving edit mode
        // does not clear it.
        helper.getView<CheckBox>(R.id.works_item_iv_check).isChecked = item.isCheck
    }

}
