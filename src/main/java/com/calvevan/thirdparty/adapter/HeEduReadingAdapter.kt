/*
 * Binds StudentEntity rows into a single-choice list whose chosen row gets a gradient background
 * and white text. The choice lives only in selectedPosition, not in the entities. A tap on a row's
 * top layout sets it, and the setter rebinds every row so the old choice goes back to the white
 * background and fixed grey text colors.
 */
package com.calvevan.thirdparty.adapter

import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calvevan.common.res.utils.GlideUtil
import com.calvevan.common.res.view.NiceImageView
import com.calvevan.thirdparty.R
import com.calvevan.thirdparty.entity.StudentEntity

class HeEduReadingAdapter : BaseQuickAdapter<StudentEntity, BaseViewHolder>(R.layout.item_layout_heedu_reading, null) {

    /**
     * -1 means no row is chosen. Writes are private, and a value equal to the current one returns
     * early without a redraw.
     */
    var selectedPosition = -1
        private set(value) {
            if (field == value) return
            field = value
            notifyDataSetChanged()
        }

    override fun convert(helper: BaseViewHolder, item: StudentEntity) {
        helper.itemView.findViewById<TextView>(R.id.tv_nameTv).text = item.userName
        if (TextUtils.isEmpty(item?.schoolName)) {
            helper.itemView.findViewById<TextView>(R.id.tv_phoneTv).visibility = View.GONE
        } else {
            helper.itemView.findViewById<TextView>(R.id.tv_phoneTv).visibility = View.VISIBLE
            helper.itemView.findViewById<TextView>(R.id.tv_phoneTv).text = String.format("%s   %s", item?.schoolName, item?.className)
        }
        if (TextUtils.isEmpty(item?.avatar)) {
            helper.itemView.findViewById<NiceImageView>(R.id.iv_headImg).setImageDrawable(mContext.resources.getDrawable(R.drawable.publick_ic_reading_deafult_header))
        } else {
            GlideUtil.loadImage(helper.itemView.findViewById<NiceImageView>(R.id.iv_headImg), item.avatar)
        }
        // Rows are compared by layoutPosition. After choosing row 2 and then tapping row 5, the
        // full rebind paints row 5 highlighted and row 2 plain.
        helper.itemView.findViewById<TextView>(R.id.tv_nameTv).setTextColor(if (selectedPosition == helper.layoutPosition) Color.WHITE else Color.parseColor("#303030"))
        helper.itemView.findViewById<TextView>(R.id.tv_phoneTv).setTextColor(if (selectedPosition == helper.layoutPosition) Color.WHITE else Color.parseColor("#656565"))
        helper.itemView.background = if (selectedPosition == helper.layoutPosition) ContextCompat.getDrawable(mContext, R.drawable.bt_r5_color_6aaefd_to_a3d7ff) else ContextCompat.getDrawable(mContext, R.drawable.bg_r5_color_white)
        helper.itemView.findViewById<RelativeLayout>(R.id.top_layout).setOnClickListener {
            selectedPosition = helper.layoutPosition
        }
    }


}
