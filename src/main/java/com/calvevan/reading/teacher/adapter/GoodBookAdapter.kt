/*
 * Binds recommended books into rows that show title, cover, intro, difficulty value and a strip of
 * category tags. Tapping a row opens the book's detail page in WebPageActivity. roleId only
 * controls whether the difficulty block is shown. The tag strip is rebuilt on every bind because
 * row views are reused for different books.
 */
package com.calvevan.reading.teacher.adapter

import android.support.v4.content.ContextCompat
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.project.common.api.Api
import com.calvevan.reading.teacher.R
import com.calvevan.reading.teacher.entity.ItemBookListEntity
import com.calvevan.webframework.WebPageActivity

/**
 * roleId defaults to 2, which is the value that hides the difficulty block.
 */
class GoodBookAdapter(var roleId: Int = 2) : BaseQuickAdapter<ItemBookListEntity, BaseViewHolder>(R.layout.teacher_item_good_book) {
    override fun convert(helper: BaseViewHolder, item: ItemBookListEntity?) {


        helper.itemView.apply {
            findViewById<TextView>(R.id.tv_book_title).text = item?.name
            Glide.with(mContext)
                    .load(item?.coverUrl)
                    .into(findViewById<ImageView>(R.id.iv_book_img))
            findViewById<TextView>(R.id.tv_book_desc).text = item?.intro
            // diffTypeId goes through a string template, so a null item shows the text "null".
            findViewById<TextView>(R.id.tv_diff_degree).text = "${item?.diffTypeId}"
            if (roleId == 2) {
                // INVISIBLE keeps the block's space in the layout, so rows have the same shape
                // whether or not it is shown.
                findViewById<LinearLayout>(R.id.ll_diff_container).visibility = View.INVISIBLE
            } else {
                findViewById<LinearLayout>(R.id.ll_diff_container).visibility = View.VISIBLE
            }
            setOnClickListener {
                // The URL is Api.H5_DOMAIN, then a fixed hash-route path, then the book id as the
                // bookId query value. A null item gives bookId=null.
                WebPageActivity.openWebPage(mContext, Api.H5_DOMAIN + "/new-qd-reading/index.html#/details" + "?bookId=${item?.id}&role=2")
            }

        }


        val llTypeContainer = helper.itemView.findViewById<LinearLayout>(R.id.ll_type_container)

        val categoryList = item?.bookCategoryDtos
        // This clears category tags left by a previously bound item in a recycled row, also when
        // this item has none.
        llTypeContainer.removeAllViews()
        if (categoryList != null && categoryList.isNotEmpty()) {
            // Tags are added in list order and alternate styles by index. For three categories the
            // tags at index 0, 1 and 2 get the blue, green and blue shape and text color.
            categoryList.forEachIndexed { index, it ->
                val tv = TextView(mContext)
                tv.apply {
                    gravity = Gravity.CENTER
                    textSize = 12f
                    if (index % 2 == 0) {  //偶数设置蓝色 奇数设置绿色
                        background = ContextCompat.getDrawable(mContext, R.drawable.teacher_book_category_shape_blue)
                        setTextColor(ContextCompat.getColor(mContext, R.color.teacher_color_24B6FF))
                    } else { //绿色
                        background = ContextCompat.getDrawable(mContext, R.drawable.teacher_book_category_shape_green)
                        setTextColor(ContextCompat.getColor(mContext, R.color.teacher_color_0AC977))
                    }
                    setPadding(5, 2, 5, 2)
                    // Each tag wraps its own text, and its 20-pixel right margin spaces it from
                    // the next tag.
                    val lp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                    lp.setMargins(0, 0, 20, 0)
                    layoutParams = lp
                    text = it.name
                    // addView runs once per category inside apply, so the tags appear left to
                    // right in category order.
                    llTypeContainer.addView(this)
                }
            }
        }
    }
}
