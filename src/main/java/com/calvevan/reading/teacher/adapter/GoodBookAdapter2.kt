/*
 * Binds book entries into rows showing title, a Glide-loaded cover, intro and the raw difficulty
 * id, plus a row of small tags built during each bind. roleId is set at construction and can be
 * changed later; it only decides whether the difficulty block shows. Tapping a row opens the
 * book's details page in WebPageActivity under the H5 domain. Tags come from the e-book format and
 * from a nonzero problem count, and they are rebuilt on every bind.
 */
package com.calvevan.reading.teacher.adapter

import android.support.v4.content.ContextCompat
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.project.common.api.Api
import com.project.common.utils.StringUtil
import com.talnodex.res.util.EmptyUtil
import com.calvevan.reading.teacher.R
import com.calvevan.reading.teacher.entity.ItemBookListEntity
import com.calvevan.webframework.WebPageActivity
import kotlinx.android.synthetic.main.teacher_item_good_book.view.*

import java.util.Locale

class GoodBookAdapter2 @JvmOverloads constructor(var roleId:Int = 2 )
    : BaseQuickAdapter<ItemBookListEntity, BaseViewHolder>(R.layout.teacher_item_good_book) {

    override fun convert(helper: BaseViewHolder, item: ItemBookListEntity) {
        helper.itemView.tv_book_title.text = item.name
        Glide.with(mContext).load(item.coverUrl).into(helper.itemView.iv_book_img)
        helper.itemView.tv_book_desc.text = item.intro
        helper.itemView.tv_diff_degree.text = item.diffTypeId.toString()

        // Role 2 hides the difficulty block
        if (roleId == 2){
            // INVISIBLE rather than GONE keeps the block's space, so the row layout stays the same
            // for every role.
            helper.itemView.ll_diff_container.visibility = View.INVISIBLE
        }else{
            helper.itemView.ll_diff_container.visibility = View.VISIBLE
        }

        helper.itemView.setOnClickListener {
            // Each bind replaces the listener, so the lambda captures the item this row currently
            // shows; the link always carries role=2 whatever roleId holds.
            WebPageActivity.openWebPage(mContext,Api.H5_DOMAIN + "/new-qd-reading/index.html#/details?bookId=${item.id}&role=2")
        }

        var typeContainer = helper.itemView.ll_type_container
        var typeList = ArrayList<String>()

        // The format tag is upper-cased with the device locale, so "epub" shows as "EPUB".
        if(EmptyUtil.isNotEmpty(item.ebookDto) && ! StringUtil.isEmpty(item.ebookDto.formatType)){
            typeList.add(item.ebookDto.formatType.toUpperCase(Locale.getDefault()))
        }

        // Any nonzero count, negative included, adds the fixed tag.
        if(item.problemNumber != 0){
            typeList.add("测评")
        }

        // Clearing first stops a recycled row from keeping or adding to the previous item's tags.
        typeContainer.removeAllViews()
        if (typeList.isNotEmpty() ){
            // Tags alternate between blue and green styles
            for (i in typeList.indices){
                val textView = TextView(mContext)
                textView.gravity=  Gravity.CENTER
                textView.textSize = 12f

                // Even indices are blue and odd ones green: for a format plus the fixed tag, the
                // format is blue and the fixed tag green, and a lone tag is blue.
                if ( i%2 == 0 ){
                    textView.background = ContextCompat.getDrawable(mContext,R.drawable.teacher_book_category_shape_blue)
                    textView.setTextColor(ContextCompat.getColor(mContext,R.color.teacher_color_24B6FF))
                }else{
                    textView.background = ContextCompat.getDrawable(mContext,R.drawable.teacher_book_category_shape_green)
                    textView.setTextColor(ContextCompat.getColor(mContext,R.color.teacher_color_0AC977))
                }
                // Padding and the 20 right margin are raw pixels, not dp.
                textView.setPadding(5,2,5,2)
                val layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                layoutParams.setMargins(0,0,20,0)
                textView.layoutParams = layoutParams
                textView.text = typeList[i]
                typeContainer.addView(textView)
            }
        }
    }
}
