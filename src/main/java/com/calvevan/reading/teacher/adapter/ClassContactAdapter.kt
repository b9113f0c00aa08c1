/*
 * Renders a class contact list in collapsible sections, with header rows bound by convertHead and
 * contact rows by convert. Each header's zhedie flag holds the collapse state. Tapping a header
 * flips the flag and rebinds the whole list. Each contact row then reads zhedie through its
 * ContactsEntity's section, so it follows a header only when section refers to that same header
 * entity.
 */
package com.calvevan.reading.teacher.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calvevan.common.res.utils.GlideUtil
import com.calvevan.common.res.utils.SizeUtil
import com.calvevan.common.res.view.CircleImageView
import com.calvevan.reading.teacher.R
import com.calvevan.reading.teacher.entity.ContactsEntity
import com.calvevan.reading.teacher.entity.SectionContactEntity

class ClassContactAdapter : BaseSectionQuickAdapter<SectionContactEntity, BaseViewHolder>(R.layout.teacher_class_contact_content, R.layout.teacher_class_contact_title, null) {

    override fun convertHead(helper: BaseViewHolder?, item: SectionContactEntity?) {
        helper!!.itemView.findViewById<TextView>(R.id.tv_header).text = item?.header
        // When zhedie is true the header shows the drop_close icon, otherwise drop_open. Because
        // each toggle rebinds every row, the icon always matches the current flag.
        if (item!!.zhedie) {
            helper.itemView.findViewById<ImageView>(R.id.iv_zhedie).setImageResource(R.drawable.teacher_ic_drop_close)

        } else {
            helper.itemView.findViewById<ImageView>(R.id.iv_zhedie).setImageResource(R.drawable.teacher_ic_drop_open)
        }
        helper.itemView.setOnClickListener {
            item.zhedie = !item.zhedie
            notifyDataSetChanged()
        }
    }


    override fun convert(helper: BaseViewHolder, item: SectionContactEntity?) {
        // A content row expects item.t to hold a ContactsEntity; the cast fails for any other
        // type.
        val entity = item!!.t as ContactsEntity
        // A collapsed row is hidden with GONE and also given height 0. An expanded row is made
        // VISIBLE and set to 50dp converted to pixels. Both branches set the height, so a reused
        // view never keeps the state of the row it last showed.
        if (entity.section?.zhedie!!) {
            helper.itemView.visibility = View.GONE
            helper.itemView.layoutParams = helper.itemView.layoutParams.apply { height = 0 }
        } else {
            helper.itemView.visibility = View.VISIBLE
            helper.itemView.layoutParams = helper.itemView.layoutParams.apply { height = SizeUtil.dp2px(50f) }
        }
        helper.itemView.findViewById<TextView>(R.id.tv_user_name).text = entity.fullName
        GlideUtil.loadImage(helper.itemView.findViewById<CircleImageView>(R.id.iv_user_head), entity.avatar)
    }
}
