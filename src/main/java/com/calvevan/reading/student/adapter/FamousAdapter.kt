/*
 * Shows each famous-book entry as a local drawable image and opens that book's detail web page,
 * keyed by bookId, when tapped.
 */
package com.calvevan.reading.student.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calvevan.reading.student.R
import com.calvevan.reading.student.entity.FamousEntity
import com.calvevan.reading.student.utils.StudentWebRoute
import com.calvevan.webframework.WebPageActivity
import kotlinx.android.synthetic.main.student_layout_item_famous_item.view.*

class FamousAdapter(data: List<FamousEntity>) : BaseQuickAdapter<FamousEntity, BaseViewHolder>(R.layout.student_layout_item_famous_item, data) {
    override fun convert(helper: BaseViewHolder, item: FamousEntity) {
        helper.itemView.run {
           // drawable must be set on every entity; a null value throws a NullPointerException
           // while the row binds.
           iv_image.setImageResource(item.drawable!!)
            setOnClickListener {
                WebPageActivity.openWebPage(mContext, StudentWebRoute.STUDENT_ROUTE_DETAILS + "&bookId=${item.bookId}")
            }
        }
    }

}
