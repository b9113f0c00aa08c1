/*
 * Lists learned poems. Each one counts as complete once its completed count reaches five, which
 * sets the card tint and the progress text. Tapping a row opens the detail screen with the whole
 * entity.
 */
package com.calvevan.poems.adapter

import android.graphics.Color
import android.support.v7.widget.CardView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calvevan.poems.R
import com.calvevan.poems.activity.PoemsLearnedDetailActivity
import com.calvevan.poems.entitiy.PoemsLearnedEntity

class PoemsLearnedAdapter : BaseQuickAdapter<PoemsLearnedEntity, BaseViewHolder>(R.layout.poems_item_layout_learned) {

    override fun convert(helper: BaseViewHolder, item: PoemsLearnedEntity) {

        // The threshold 5 must match the fixed /5 denominator below, or the progress text would
        // disagree with the completion state.
        val isCompleted = item.completed >= 5

        helper.itemView.findViewById<CardView>(R.id.poems_learned_card).setCardBackgroundColor(if (!isCompleted) Color.parseColor("#FFECE6FF") else Color.parseColor("#FFF5F5F5"))

        helper.itemView.findViewById<TextView>(R.id.poems_learned_tv_name).text = item.title

        // The dynasty is shown in brackets before the author, as [dynasty]author.
        helper.itemView.findViewById<TextView>(R.id.poems_learned_tv_author).text = String.format("[%s]%s", item.dynasty, item.author)

        // A count of 3 shows 3/5, and any count of 5 or more shows 已完成 instead.
        helper.itemView.findViewById<TextView>(R.id.poems_learned_tv_state).text = if (!isCompleted) String.format("%d/5", item.completed) else "已完成"

        helper.itemView.setOnClickListener { PoemsLearnedDetailActivity.open(mContext, item) }

    }

}
