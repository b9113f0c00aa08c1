/*
 * Binds each ExcellentEntity into the excellent-item row, filling the avatar, name, a description
 * line and a score line. Taps on the avatar open the creator's reading list, and taps on the row
 * open the item's reading detail. The displayType field decides what the rows show, so it should
 * be set before rows are bound; a later change affects only rows bound after it.
 */
package com.calvevan.lib.reading.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.project.common.utils.StringUtil
import com.project.common.utils.TimeUtil
import com.calvevan.common.res.utils.GlideUtil
import com.calvevan.common.res.view.CircleImageView
import com.calvevan.lib.reading.R
import com.calvevan.lib.reading.mvp.model.entity.ExcellentEntity
import com.calvevan.lib.reading.route.ReadingRouteHelper

class ReadingUserScoreAdapter : BaseQuickAdapter<ExcellentEntity, BaseViewHolder>(R.layout.reading_item_layout_excellent) {
    // 2: desc shows the time; 3: score hidden, own items marked; otherwise desc shows the score
    var displayType: Int = 2

    /**
     * Runs for every bound row, so each text, visibility and click listener is set again here and
     * nothing is left over from a recycled row.
     */
    override fun convert(helper: BaseViewHolder, item: ExcellentEntity) {
        GlideUtil.loadImage(helper.itemView.findViewById<CircleImageView>(R.id.reading_score_iv_avatar), item.avatar)
        helper.itemView.findViewById<CircleImageView>(R.id.reading_score_iv_avatar).setOnClickListener {
            ReadingRouteHelper.toReadingList(mContext, item.createrId, 3)
        }
        helper.itemView.findViewById<TextView>(R.id.reading_score_tv_name).text = item.name
        // With displayType 2 this line shows TimeUtil's time string; any other value, 3 included,
        // shows the score, so a score of 85 gives "85分".
        helper.itemView.findViewById<TextView>(R.id.reading_score_tv_desc).text =
                if (displayType == 2) TimeUtil.getTimeStateNew(item.time)
                else String.format("%d分", item.score)
        helper.itemView.findViewById<TextView>(R.id.reading_score_tv_score).text =
                if (item.repairSubmit) String.format("补交%d分", item.score)
                else String.format("%d分", item.score)
        // Runs after the text is set, so the highlight works on this row's current text.
        StringUtil.setTextHighlight(helper.itemView.findViewById<TextView>(R.id.reading_score_tv_score), "补交", null)
        // With displayType 3, the score line is hidden, and the own-item label shows only when
        // isMyself is true. Every other type shows the score and hides the label.
        helper.itemView.findViewById<TextView>(R.id.reading_score_tv_score).visibility = if (displayType == 3) View.GONE else View.VISIBLE
        helper.itemView.findViewById<TextView>(R.id.reading_score_tv_myself).visibility = if (displayType == 3 && item.isMyself) View.VISIBLE else View.GONE
        helper.itemView.setOnClickListener { ReadingRouteHelper.toReadingDetail(mContext, item.id, 3) }
    }
}
