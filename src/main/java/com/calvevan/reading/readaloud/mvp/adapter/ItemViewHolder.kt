/*
 * Binds a teaching-material title in the right-hand list of a ReadingTextSelectAdapter. A row is
 * shown selected when its id equals the adapter's selectedTextId, and that row is recorded as
 * lastClickPosition. A tap on any other row selects it and reports click, while a tap on the
 * recorded row reports done.
 */
package com.calvevan.reading.readaloud.mvp.adapter

import android.view.ViewGroup
import android.widget.TextView
import com.calvevan.reading.readaloud.R
import com.calvevan.reading.readaloud.entity.TeachingMaterialEntity
import me.jingbin.library.adapter.BaseByViewHolder

class ItemViewHolder(group: ViewGroup, private val callback: ReadingTextClickCallback?) :
        BaseByViewHolder<TeachingMaterialEntity>(group, R.layout.readaloud_item_reading_text_label_right) {
    override fun onBaseBindView(holder: BaseByViewHolder<TeachingMaterialEntity>, bean: TeachingMaterialEntity, position: Int) {
        val byRecyclerView = holder.byRecyclerView
        // Selection state lives on the enclosing ReadingTextSelectAdapter, so every row reads and
        // writes it there.
        val adapter = byRecyclerView.adapter as ReadingTextSelectAdapter

        holder.itemView.findViewById<TextView>(R.id.reading_text_tv_right_title).text = bean.title

        holder.itemView.setOnClickListener {
            if (adapter.lastClickPosition != position) {
                holder.itemView.findViewById<TextView>(R.id.reading_text_tv_right_title).isSelected = true
                if (callback != null) {
                    callback!!.click(position, bean)
                }
            } else {
                if (callback != null) {
                    callback!!.done()
                }
            }
        }

        // This only ever sets lastClickPosition and never clears it, so it keeps the last matching
        // row that was bound.
        val check = adapter.selectedTextId == bean.id
        if (check) {
            adapter.lastClickPosition = position
        }
        holder.itemView.findViewById<TextView>(R.id.reading_text_tv_right_title).isSelected = check
    }
}
