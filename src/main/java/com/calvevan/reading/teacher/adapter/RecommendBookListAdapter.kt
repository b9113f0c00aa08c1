/*
 * Shows recommended book lists with their cover, name and intro, and opens each list's detail web
 * page on tap. The adapter starts with null data, so rows appear only after data is supplied.
 */
package com.calvevan.reading.teacher.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.project.common.api.Api
import com.calvevan.common.res.utils.GlideUtil
import com.calvevan.common.res.view.NiceImageView
import com.calvevan.reading.teacher.R
import com.calvevan.reading.teacher.entity.ItemBookListEntity
import com.calvevan.webframework.WebPageActivity

class RecommendBookListAdapter:BaseQuickAdapter<ItemBookListEntity,BaseViewHolder>(R.layout.teacher_item_layout_recommend_book_list_item,null){

    override fun convert(helper: BaseViewHolder, item: ItemBookListEntity) {
        GlideUtil.loadImage(helper.itemView.findViewById<NiceImageView>(R.id.iv_image),item.coverUrl)
        helper.setText(R.id.tv_name,item.name)
        helper.setText(R.id.tv_intro,item.intro)

        helper.itemView.setOnClickListener {
            // The page URL carries the entity's id as bookId and a fixed role=2 parameter.
            WebPageActivity.openWebPage(mContext,Api.H5_DOMAIN+"/new-qd-reading/index.html#/details?bookId="+item.id+"&role=2")
        }
    }
}
