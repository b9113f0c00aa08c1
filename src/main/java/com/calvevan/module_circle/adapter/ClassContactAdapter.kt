/*
 * Binds a sectioned contact list: header rows show the section's header text, and content rows
 * show a contact's name, avatar and a checkbox. The checkbox state is copied into the entity's
 * isCheck flag and into the shared ClassListPageActivity.listAdd collection of user ids, so
 * selections outlive row recycling and the activity can read them. Each row's checkbox listener is
 * cleared before its checked state is restored and then attached again, so binding a row does not
 * change the selection.
 */
package com.calvevan.module_circle.adapter

import android.widget.CheckBox
import android.widget.TextView

import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calvevan.common.res.utils.GlideUtil
import com.calvevan.common.res.view.CircleImageView
import com.calvevan.module_circle.R
import com.calvevan.module_circle.activity.ClassListPageActivity
import com.calvevan.module_circle.entity.ContactsEntity
import com.calvevan.module_circle.entity.SectionContactEntity

class ClassContactAdapter : BaseSectionQuickAdapter<SectionContactEntity, BaseViewHolder> (R.layout.class_contact_content,R.layout.class_contact_title,null) {

    /**
     * Holds the checkbox of whichever row was bound last, because each convert call overwrites it.
     */
    var checkBox: CheckBox? = null

    override fun convertHead(helper: BaseViewHolder?, item: SectionContactEntity?) {
        helper!!.itemView.findViewById<TextView>(R.id.tv_header).text = item?.header
    }

    override fun convert(helper: BaseViewHolder, item: SectionContactEntity?) {
        //设置真实数据
        val entity = item!!.t as ContactsEntity
        helper.itemView.findViewById<TextView>(R.id.tv_user_name).text = entity.fullName
        checkBox = helper.getView(R.id.ischecbox) as CheckBox
        GlideUtil.loadImage(helper.itemView.findViewById<CircleImageView>(R.id.iv_user_head), entity.avatar)
        // Runs on every bind with the bound contact, not only when the checkbox is clicked.
        onCheckBoxClickListener?.callBack(entity)
        // A recycled row still carries the listener for its previous contact, and clearing it
        // first keeps the restore below from changing that contact or listAdd.
        checkBox?.setOnCheckedChangeListener(null)
        checkBox?.isChecked = entity.isCheck

        helper.itemView.setOnClickListener {
            helper.itemView.findViewById<CheckBox>(R.id.ischecbox).isChecked = !helper.itemView.findViewById<CheckBox>(R.id.ischecbox).isChecked
        }

        checkBox?.setOnCheckedChangeListener { _, isChecked ->
            entity.isCheck = isChecked
            when(isChecked){
                false-> ClassListPageActivity.listAdd.remove(entity.userId)
                true-> ClassListPageActivity.listAdd.add(entity.userId)
            }
        }
    }

     var onCheckBoxClickListener: OnCheckBoxClickListener? = null

    interface OnCheckBoxClickListener {
        fun callBack(contact: ContactsEntity)
    }

    fun getOnCityClickListener(listener: OnCheckBoxClickListener) {
        this.onCheckBoxClickListener = listener
    }

}
