/*
 * Shows favorite poems as rows with their name, source, content and a favorite toggle. Tapping the
 * toggle flips the entity's flag in place and asks the list to rebind that row, so the same
 * convert pass recomputes the icon and label.
 */
package com.calvevan.poems.adapter

import android.support.v4.content.ContextCompat
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calvevan.poems.R
import com.calvevan.poems.entitiy.PoemsFavoritesEntity

class PoemsFavoritesAdapter : BaseQuickAdapter<PoemsFavoritesEntity, BaseViewHolder>(R.layout.poems_item_layout_favorites) {

    override fun convert(helper: BaseViewHolder, item: PoemsFavoritesEntity) {

        helper.itemView.findViewById<TextView>(R.id.poems_favorites_tv_name).text = item.name

        // The source is wrapped in a fixed prefix and book-title marks, so a source of X shows as
        // 出处:《X》.
        helper.itemView.findViewById<TextView>(R.id.poems_favorites_tv_source).text = String.format("出处:《%s》", item.source)

        helper.itemView.findViewById<TextView>(R.id.poems_favorites_tv_content).text = item.content

        // The icon and the label below both read the same flag, so they always change together on
        // rebind.
        helper.itemView.findViewById<ImageView>(R.id.poems_favorites_iv_state).setImageDrawable(if (item.favorites) {
            ContextCompat.getDrawable(mContext, R.drawable.poems_icon_is_favorites)
        } else {
            ContextCompat.getDrawable(mContext, R.drawable.poems_icon_not_favorites)
        })

        helper.itemView.findViewById<TextView>(R.id.poems_favorites_tv_state).text = if (item.favorites) "取消收藏" else "收藏"

        // The listener is replaced on every bind, so a recycled view never keeps the previous
        // item's handler.
        helper.itemView.findViewById<LinearLayout>(R.id.poems_favorites_ll_state).setOnClickListener {
            //取反 刷新
            item.favorites = !item.favorites
            // layoutPosition is read when the tap happens, not at bind time, so it matches the
            // row's current place.
            notifyItemChanged(helper.layoutPosition)
        }
    }
}
