/*
 * Binds the book-list row for items of type Constant.TYPE_BOOK_LIST. convert gives its two
 * RelativeLayout entries click listeners that open StudentQualityBookListActivity with a fixed
 * title and a fixed number, and it reads nothing from the bound data.
 */
package com.calvevan.reading.student.adapter.provider

import android.widget.RelativeLayout

import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.calvevan.reading.student.R
import com.calvevan.reading.student.activity.StudentQualityBookListActivity
import com.calvevan.reading.student.entity.NormalMultipleEntity
import com.calvevan.reading.student.utils.Constant

/**
 * 类描述：书目
 */
class BookListItemProvider : BaseItemProvider<NormalMultipleEntity, BaseViewHolder>() {
    override fun viewType(): Int = Constant.TYPE_BOOK_LIST

    override fun layout(): Int = R.layout.student_layout_item_book_list

    override fun convert(helper: BaseViewHolder,
                         data: NormalMultipleEntity,
                         position: Int) {
        // Views are looked up through itemView on every bind; the two entries differ only in their
        // title and number, 2 or 1.
        val itemView = helper.itemView
        itemView.findViewById<RelativeLayout>(R.id.layout_xkbbd).setOnClickListener {
            StudentQualityBookListActivity.startActivity(mContext, "新课标必读", 2)
        }
        itemView.findViewById<RelativeLayout>(R.id.layout_bbbjc).setOnClickListener {
            StudentQualityBookListActivity.startActivity(mContext, "部编版教材", 1)
        }
    }
}
