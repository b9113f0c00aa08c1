/*
 * Renders poem categories as home list rows. Each row cycles through three background images by
 * position and shows the total and studied counts. Tapping a row opens the category's special list
 * with its title and total count.
 */
package com.calvevan.poems.adapter

import android.support.v4.content.ContextCompat
import android.widget.RelativeLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calvevan.poems.R
import com.calvevan.poems.activity.PoemsSpecialListActivity
import com.calvevan.poems.entitiy.PoemsCategoryEntity

class PoemsHomeAdapter : BaseQuickAdapter<PoemsCategoryEntity, BaseViewHolder>(R.layout.poems_item_layout_category) {

    /**
     * The order sets the cycle, because the position modulo 3 indexes this list.
     */
    private val itemBackGroundIds: ArrayList<Int> = arrayListOf(R.drawable.poems_image_bg_category1,
            R.drawable.poems_image_bg_category2, R.drawable.poems_image_bg_category3)

    override fun convert(helper: BaseViewHolder, item: PoemsCategoryEntity) {
        val position = helper.layoutPosition

        // For example, position 4 gives 4 % 3 = 1, which selects the second drawable. Adding
        // images also needs the hard-coded 3 changed.
        helper.itemView.findViewById<RelativeLayout>(R.id.poems_item_rl_category).background = ContextCompat.getDrawable(mContext, itemBackGroundIds[position % 3])

        helper.itemView.findViewById<TextView>(R.id.poems_item_tv_category_name).text = item.title

        // %d requires integer counts, so totalCount 20 and studyCount 3 give 共20首|已学3首.
        helper.itemView.findViewById<TextView>(R.id.poems_item_tv_category_count).text = String.format("共%d首|已学%d首", item.totalCount, item.studyCount)
        helper.itemView.setOnClickListener { PoemsSpecialListActivity.open(mContext, item.title, item.totalCount) }
    }
}
