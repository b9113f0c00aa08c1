/*
 * Renders the row for the TYPE_FAMILY_EDUCATION view type: a nested vertical book list plus a
 * tv_more link. Each bind copies the entity's list into a new ItemBookListAdapter shown with a
 * vertical LinearLayoutManager. It also wires tv_more to open TeacherCommonFilterBookListActivity
 * with the category id and name taken from Constant.TYPE_FAMILY_EDUCATION_MAP.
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
import com.calvevan.reading.teacher.adapter.ItemBookListAdapter
import com.calvevan.reading.teacher.entity.BaseMultiEntity
import com.calvevan.reading.teacher.entity.ItemBookListEntity
import com.calvevan.reading.teacher.util.Constant

class FamilyEducationItemProvider : BaseItemProvider<BaseMultiEntity<ItemBookListEntity>, BaseViewHolder>() {

    override fun layout() = R.layout.teacher_layout_item_family_education

    override fun viewType() = Constant.TYPE_FAMILY_EDUCATION

    override fun convert(helper: BaseViewHolder, data: BaseMultiEntity<ItemBookListEntity>?, position: Int) {
        val helperItemView = helper.itemView
        val rv = helperItemView.findViewById<RecyclerView>(R.id.rv_recycler)
        // toMutableList copies the entity's list, so the adapter gets its own mutable list. A null
        // data or a null list yields null instead.
        val adapter = ItemBookListAdapter(data = data?.list?.toMutableList())
        rv.adapter = adapter
        rv.layoutManager = LinearLayoutManager(mContext)
        val readingCategory: TextView = helperItemView.findViewById(R.id.tv_more)
        // The click reads only the constant map and never the row data, so every bound row opens
        // the same category.
        readingCategory.setOnClickListener {
            val intent = Intent(mContext, TeacherCommonFilterBookListActivity::class.java)
            // The map's "id" entry must be an Int. The cast throws if it is missing or of another
            // type, and the value is widened to Long for the extra.
            intent.putExtra("bookCategoryId",
                    (Constant.TYPE_FAMILY_EDUCATION_MAP["id"] as Int).toLong())
            // If "provinceName" is missing, toString gives the text "null" rather than failing.
            intent.putExtra("bookCategoryName",
                    Constant.TYPE_FAMILY_EDUCATION_MAP["provinceName"].toString())
            mContext.startActivity(intent)
        }
    }
}
