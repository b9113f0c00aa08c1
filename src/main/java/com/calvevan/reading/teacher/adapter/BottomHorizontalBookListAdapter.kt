/*
 * Binds book categories into a horizontal row where each item shows its name and an image loaded
 * by Glide from localDrawableRes. Tapping an item opens TeacherCommonFilterBookListActivity,
 * passing the category's id and name as the bookCategoryId and bookCategoryName extras.
 */
package com.calvevan.reading.teacher.adapter

import android.content.Intent
import android.support.annotation.LayoutRes
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calvevan.reading.teacher.R
import com.calvevan.reading.teacher.activity.TeacherCommonFilterBookListActivity
import com.calvevan.reading.teacher.entity.ItemBookListEntity

/**
 * layoutId defaults to the horizontal row layout, so callers usually pass only data, which may be
 * null.
 */
class BottomHorizontalBookListAdapter(@LayoutRes layoutId: Int = R.layout.teacher_bottom_horizontal_book_list, data: List<ItemBookListEntity>?) : BaseQuickAdapter<ItemBookListEntity, BaseViewHolder>(layoutId, data) {
    override fun convert(helper: BaseViewHolder, item: ItemBookListEntity?) {
        helper.itemView.findViewById<TextView>(R.id.tv_title).text = item?.name
        helper.itemView.setOnClickListener {
            mContext.startActivity(Intent(mContext, TeacherCommonFilterBookListActivity::class.java).apply {
                // A null item leaves the title empty and puts null into both extras.
                putExtra("bookCategoryId", item?.id)
                putExtra("bookCategoryName", item?.name)
            })
        }
        Glide.with(mContext)
                .load(item?.localDrawableRes)
                .into(helper.itemView.findViewById<ImageView>(R.id.iv_book_img))
    }
}
