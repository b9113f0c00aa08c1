/*
 * Lists the learning tasks for one poem as rows, and each row's name decides how it looks and what
 * it opens. Completion sets the card tint and the state label. The 朗读 row shows an arrow, and
 * every other row shows right-hand text with either the completion time or a 去完成 prompt. Taps
 * dispatch on the same exact name strings, so renaming a task means updating every comparison
 * here.
 */
package com.calvevan.poems.adapter

import android.graphics.Color
import android.support.v7.widget.CardView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.project.common.utils.TimeUtil
import com.calvevan.poems.R
import com.calvevan.poems.activity.PoemsReadAloudActivity
import com.calvevan.poems.activity.PoemsReciteActivity
import com.calvevan.poems.entitiy.PoemsLearnedDetailEntity

class PoemsLearnedDetailAdapter : BaseQuickAdapter<PoemsLearnedDetailEntity, BaseViewHolder>(R.layout.poems_item_layout_learned_detail) {


    override fun convert(helper: BaseViewHolder, item: PoemsLearnedDetailEntity) {

        helper.itemView.findViewById<CardView>(R.id.poems_learned_detail_card).setCardBackgroundColor(if (!item.isCompleted) Color.parseColor("#FFECE6FF") else Color.parseColor("#FFF5F5F5"))

        helper.itemView.findViewById<TextView>(R.id.poems_learned_detail_tv_name).text = item.name

        helper.itemView.findViewById<TextView>(R.id.poems_learned_detail_tv_state).text = if (item.isCompleted) "已完成" else "未完成"

        // This check and the next are exact complements, so exactly one of the arrow and the
        // right-hand text is visible.
        helper.itemView.findViewById<ImageView>(R.id.poems_learned_detail_iv_arrow).visibility = if (item.name == "朗读") View.VISIBLE else View.GONE

        helper.itemView.findViewById<TextView>(R.id.poems_learned_detail_iv_right).visibility = if (item.name != "朗读") View.VISIBLE else View.GONE

        // The right-hand text is still filled for the 朗读 row even though it is hidden there.
        if (item.isCompleted) {

            // Both branches set the color because views are recycled. If one branch skipped it, a
            // reused row would keep the previous item's color.
            helper.itemView.findViewById<TextView>(R.id.poems_learned_detail_iv_right).setTextColor(Color.parseColor("#FF656565"))

            // completeTime is read as epoch milliseconds and formatted to minute precision.
            helper.itemView.findViewById<TextView>(R.id.poems_learned_detail_iv_right).text = TimeUtil.millis2String(item.completeTime, "yyyy-MM-dd HH:mm")

        } else {

            helper.itemView.findViewById<TextView>(R.id.poems_learned_detail_iv_right).setTextColor(Color.parseColor("#FF333333"))

            helper.itemView.findViewById<TextView>(R.id.poems_learned_detail_iv_right).text = "去完成"
        }

        helper.itemView.setOnClickListener {
            // A name not listed below makes the tap do nothing. 背诵 opens the recite screen, and
            // every other listed name opens the read-aloud screen.
            when (item.name) {
                "朗读" -> PoemsReadAloudActivity.open(mContext)
                "背诵" -> PoemsReciteActivity.open(mContext)
                "默写" -> PoemsReadAloudActivity.open(mContext)
                "扩展" -> PoemsReadAloudActivity.open(mContext)
                "闯关" -> PoemsReadAloudActivity.open(mContext)
            }
        }
    }

}
