/*
 * Binds book entries into the home book list with title, intro and a Glide-loaded cover; tapping a
 * row opens the book's details page under the H5 domain with role=2.
 */
package com.calvevan.reading.teacher.adapter

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.project.common.api.Api
import com.calvevan.reading.teacher.R
import com.calvevan.reading.teacher.entity.ItemBookListEntity
import com.calvevan.webframework.WebPageActivity
import kotlinx.android.synthetic.main.teacher_home_item_book_list.view.*

class ItemBookListAdapter(layoutId: Int = R.layout.teacher_home_item_book_list,
                          data: MutableList<ItemBookListEntity>?)
    : BaseQuickAdapter<ItemBookListEntity, BaseViewHolder>(layoutId, data) {

    // Every field is read through item?, so a null entry binds empty text and the click link
    // carries bookId=null.
    override fun convert(helper: BaseViewHolder, item: ItemBookListEntity?) {
        helper.itemView.tv_title.text = item?.name
        helper.itemView.tv_desc.text = item?.intro
        Glide.with(mContext).load(item?.coverUrl).into(helper.itemView.iv_book_img)

        helper.itemView.setOnClickListener {
            WebPageActivity.openWebPage(mContext,Api.H5_DOMAIN + "/new-qd-reading/index.html#/details?bookId=${item?.id}&role=2")
        }

    }


}
