/*
 * Binds the science-and-nature row: a horizontal list of the entity's books and a "more" link that
 * opens TeacherCommonFilterBookListActivity for this category. Each bind creates a new adapter and
 * layout manager and replaces the click listener, so a recycled holder shows the current data.
 */
package com.calvevan.reading.teacher.adapter.provider

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.calvevan.reading.teacher.R
import com.calvevan.reading.teacher.activity.TeacherCommonFilterBookListActivity
import com.calvevan.reading.teacher.adapter.HomeBookHorizontalListAdapter
import com.calvevan.reading.teacher.entity.BaseMultiEntity
import com.calvevan.reading.teacher.entity.ItemBookListEntity
import com.calvevan.reading.teacher.util.Constant

class ScienceNatureItemProvider :
    BaseItemProvider<BaseMultiEntity<ItemBookListEntity>, BaseViewHolder>() {
    override fun layout(): Int = R.layout.teacher_layout_item_science_nature

    override fun viewType(): Int = Constant.TYPE_SCIENCE_NATURE

    override fun convert(
        helper: BaseViewHolder,
        data: BaseMultiEntity<ItemBookListEntity>?,
        position: Int
    ) {

        helper.itemView.findViewById<RecyclerView>(R.id.rv_recycler).apply {
            // A null entity or null list passes null as the adapter's data.
            adapter = HomeBookHorizontalListAdapter(data = data?.list?.toMutableList())
            layoutManager = LinearLayoutManager(mContext).apply {
                this.orientation = LinearLayoutManager.HORIZONTAL
            }
        }
        helper.itemView.findViewById<TextView>(R.id.tv_more).setOnClickListener {
            val intent = Intent(mContext, TeacherCommonFilterBookListActivity::class.java).apply {
                // The cast throws if the map's "id" entry is missing or not an Int; the value is
                // widened to Long for the extra.
                this.putExtra(
                    "bookCategoryId",
                    (Constant.TYPE_SCIENCE_NATURE_MAP["id"] as Int).toLong()
                )
                // Calling toString() on a missing entry yields the text "null" instead of failing.
                this.putExtra(
                    "bookCategoryName",
                    Constant.TYPE_SCIENCE_NATURE_MAP["provinceName"].toString()
                )
            }
            mContext.startActivity(intent)
        }

    }
}
