/*
 * Binds StudentEntity rows into a checkable list showing name, optional school and class line,
 * avatar and a CheckBox mirroring isCheck. A tap on a row's top layout reports its adapter
 * position and current isCheck to the saved OnItemCheckListener. The adapter never flips isCheck
 * itself, so the caller must update the entity and refresh the row.
 */
package com.calvevan.thirdparty.adapter

import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.RelativeLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calvevan.common.res.utils.GlideUtil
import com.calvevan.common.res.view.NiceImageView
import com.calvevan.thirdparty.R
import com.calvevan.thirdparty.entity.StudentEntity

class HeEduAdapter : BaseQuickAdapter<StudentEntity, BaseViewHolder>(R.layout.item_heedu_layout, null) {

    var onItemCheckListener: OnItemCheckListener? = null

    interface OnItemCheckListener {
        fun setOnItemCheckListener(position: Int, isCheck: Boolean)
    }


    override fun convert(helper: BaseViewHolder, item: StudentEntity?) {
        helper.itemView.findViewById<TextView>(R.id.tv_nameTv).text = item?.userName
        helper.itemView.findViewById<CheckBox>(R.id.checkBox).isChecked = item?.isCheck!!
        // With no school name the second line is hidden; otherwise school and class are joined by
        // three spaces.
        if (TextUtils.isEmpty(item.schoolName)) {
            helper.itemView.findViewById<TextView>(R.id.tv_phoneTv).visibility = View.GONE
        } else {
            helper.itemView.findViewById<TextView>(R.id.tv_phoneTv).visibility = View.VISIBLE
            helper.itemView.findViewById<TextView>(R.id.tv_phoneTv).text = String.format("%s   %s", item.schoolName, item.className)
        }
        // An empty avatar uses the bundled default header drawable instead of a Glide load.
        if (TextUtils.isEmpty(item.avatar)) {
            helper.itemView.findViewById<NiceImageView>(R.id.iv_headImg).setImageDrawable(mContext.resources.getDrawable(R.drawable.publick_ic_reading_deafult_header))
        } else {
            GlideUtil.loadImage(helper.itemView.findViewById<NiceImageView>(R.id.iv_headImg), item.avatar)
        }
        // The tap handler is attached only if a listener was saved before this row was bound;
        // saving one later affects only rows bound afterwards.
        if (onItemCheckListener != null) {
            helper.itemView.findViewById<RelativeLayout>(R.id.top_layout).setOnClickListener {
                onItemCheckListener?.setOnItemCheckListener(helper.adapterPosition, item.isCheck)
            }
        }
    }

    fun saveOnItemCheckListener(onItemCheckListener: OnItemCheckListener) {
        this.onItemCheckListener = onItemCheckListener
    }
}
