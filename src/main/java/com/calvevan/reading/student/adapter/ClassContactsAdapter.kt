/*
 * Lists class contacts grouped under collapsible section headers. Each header's
 * SectionContactsEntity holds a zhedie flag, and tapping the header flips it and rebinds the whole
 * list with notifyDataSetChanged. Content rows read that flag through their entity's section
 * reference. A collapsed row is hidden at zero height rather than removed from the data set, so
 * item positions and the list itself stay unchanged.
 */
package com.calvevan.reading.student.adapter

import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calvevan.common.res.utils.GlideUtil
import com.calvevan.common.res.utils.SizeUtil
import com.calvevan.common.res.view.NiceImageView
import com.calvevan.reading.student.R
import com.calvevan.reading.student.entity.ContactsEntity
import com.calvevan.reading.student.entity.SectionContactsEntity

class ClassContactsAdapter : BaseSectionQuickAdapter<SectionContactsEntity, BaseViewHolder>(R.layout.student_layout_contacts_section_content,
        R.layout.student_layout_contacts_section_head, null) {

    override fun convertHead(helper: BaseViewHolder, item: SectionContactsEntity) {
        //设置分组标题
        helper.setText(R.id.tv_header, item.header)
        // When zhedie is true the header shows the unselected drop-down icon; when false, the
        // selected one.
        if (item.zhedie) {
            helper.itemView.findViewById<ImageView>(R.id.iv_zhedie).setImageResource(R.drawable.student_drop_down_unselected_icon)
        } else {
            helper.itemView.findViewById<ImageView>(R.id.iv_zhedie).setImageResource(R.drawable.student_drop_down_selected_icon)
        }
        helper.itemView.setOnClickListener {
            //切换折叠状态
            item.zhedie = !item.zhedie
            //刷新适配器
            notifyDataSetChanged()
        }
    }


    override fun convert(helper: BaseViewHolder, item: SectionContactsEntity) {
        // Content items are expected to carry a ContactsEntity in t, and the cast throws if any
        // other type is there.
        val entity = item.t as ContactsEntity

        if (entity.section?.zhedie!!) {
            //如果折叠就把内容布局设置gone
            helper.itemView.visibility = View.GONE

            val layoutParams = helper.itemView.layoutParams

            // Height is forced to 0 together with GONE so the row takes no space. The expand
            // branch restores it to 50dp converted to pixels, because a recycled row may arrive
            // with either height.
            layoutParams.height = 0

            helper.itemView.layoutParams = layoutParams

        } else {
            //展开就设置为可见
            helper.itemView.visibility = View.VISIBLE

            val layoutParams = helper.itemView.layoutParams

            layoutParams.height = SizeUtil.dp2px( 50f)
            helper.itemView.layoutParams = layoutParams
        }
        helper.setText(R.id.tv_user_name, entity.fullName)
        GlideUtil.loadImage(helper.itemView.findViewById<NiceImageView>(R.id.iv_user_head), entity.avatar,R.drawable.public_icon_placeholder,R.drawable.student_ic_user_default_head)

    }


}
