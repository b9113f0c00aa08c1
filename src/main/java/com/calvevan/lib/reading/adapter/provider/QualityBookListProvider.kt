/*
 * Supplies the quality book-list section of a multi-type list under its own layout and view type.
 * It binds four tappable rows, and each row opens ReadingBookActivity with one of that activity's
 * category constants.
 */
package com.calvevan.lib.reading.adapter.provider

import android.widget.RelativeLayout
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.calvevan.lib.reading.R
import com.calvevan.lib.reading.mvp.activity.ReadingBookActivity

/**
 * 优质书单
 */
class QualityBookListProvider : BaseItemProvider<NewNormalMultipleEntity<Any>, BaseViewHolder>() {

    override fun layout(): Int = R.layout.reading_layout_quality_book_list

    /**
     * Must stay distinct from the other providers' view types, such as InteractiveClassProvider's
     * 1044504, so that the adapter can tell the item types apart.
     */
    override fun viewType(): Int = 1044503

    /**
     * The data argument is never read, so the rows act the same for any entry, null included, and
     * the listeners are set again each time the row is bound.
     */
    override fun convert(helper: BaseViewHolder, data: NewNormalMultipleEntity<Any>?, position: Int) {
        helper.itemView.findViewById<RelativeLayout>(R.id.reading_quality_book_list_rl_primary_school).setOnClickListener {
            ReadingBookActivity.open(mContext, ReadingBookActivity.PRIMARY_SCHOOL)
        }
        helper.itemView.findViewById<RelativeLayout>(R.id.reading_quality_book_list_rl_junior_high_school).setOnClickListener {
            ReadingBookActivity.open(mContext, ReadingBookActivity.JUNIOR_HIGH_SCHOOL)
        }
        helper.itemView.findViewById<RelativeLayout>(R.id.reading_quality_book_list_rl_high_school).setOnClickListener {
            ReadingBookActivity.open(mContext, ReadingBookActivity.HIGH_SCHOOL)
        }
        helper.itemView.findViewById<RelativeLayout>(R.id.reading_quality_book_list_rl_ministry_edition).setOnClickListener {
            ReadingBookActivity.open(mContext, ReadingBookActivity.MINISTRY_EDITION)
        }
    }
}
