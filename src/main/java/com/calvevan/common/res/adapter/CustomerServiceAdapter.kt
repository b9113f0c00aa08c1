/*
 * Renders rows by view type: type 0 items are cast to CustomerServiceLevel0Entity and show a title
 * plus an up or down arrow from their isExpanded flag, and type 1 items are cast to
 * CustomerServiceLevel1Entity and show a title. The keys registered in init must equal the type
 * each entity reports, as CustomerServiceLevel1Entity reports 1, or the casts in convert throw
 * ClassCastException.
 */
package com.calvevan.common.res.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.calvevan.common.res.R
import com.calvevan.common.res.activity.VideoPlayerActivity
import com.calvevan.common.res.entity.CustomerServiceLevel0Entity
import com.calvevan.common.res.entity.CustomerServiceLevel1Entity

/**
 * Two-level expandable list: level 0 rows are section headers, level 1 rows open a video.
 */
class CustomerServiceAdapter(data: List<MultiItemEntity>) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {

  /**
   * Keys 0 and 1 pick the layout inflated for each row, and convert switches on the same keys.
   */
  init {
    addItemType(0, R.layout.public_item_layout_customer_service_level0)
    addItemType(1, R.layout.public_item_layout_customer_service_level1)
  }

  override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
    when (helper.itemViewType) {
      0 -> {
        val level0:CustomerServiceLevel0Entity = item as CustomerServiceLevel0Entity
        helper.itemView.findViewById<TextView>(R.id.level0_tv_title).text = level0.title
        helper.itemView.findViewById<ImageView>(R.id.level0_iv_arrow).setImageResource(
          if (level0.isExpanded) R.drawable.public_icon_arrow_up else R.drawable.public_icon_arrow_down)
        // toggle the section's children
        helper.itemView.setOnClickListener {
          // The position is read when the click happens, not when the row is bound, because rows
          // shift as sections above expand or collapse.
          val pos: Int = helper.layoutPosition
          if (level0.isExpanded) {
            collapse(pos)
          } else {
            expand(pos)
          }
        }
      }
      1 -> {
        val level1:CustomerServiceLevel1Entity = item as CustomerServiceLevel1Entity
        helper.itemView.findViewById<TextView>(R.id.level1_tv_title).text = level1.title
        helper.itemView.setOnClickListener {
          // Launches the player with this child's url and title, using the adapter's mContext.
          VideoPlayerActivity.startActivity(mContext, level1.url, level1.title)
        }
      }
    }
  }

}
