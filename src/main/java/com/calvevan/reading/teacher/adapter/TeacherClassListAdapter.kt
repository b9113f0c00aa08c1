/*
 * Lists classes by name and colours the name with the app colour when the entity is checked, or
 * with a second colour resource otherwise. Taps go to an optional listener together with the row's
 * adapter position.
 */
package com.calvevan.reading.teacher.adapter

import android.annotation.SuppressLint
import android.support.v4.content.ContextCompat
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calvevan.common.res.entity.ClassEntity
import com.calvevan.reading.teacher.R

class TeacherClassListAdapter(layoutId: Int = R.layout.teacher_class_list_item,data: List<ClassEntity>?): BaseQuickAdapter<ClassEntity, BaseViewHolder>(layoutId, data)  {

    @SuppressLint("NewApi")
    override fun convert(helper: BaseViewHolder, item: ClassEntity?) {
        helper.itemView.findViewById<TextView>(R.id.tv_class_name).text = item?.name
        helper.itemView.findViewById<TextView>(R.id.tv_class_name).setTextColor(if(item!!.isChecked) ContextCompat.getColor(mContext, R.color.teacher_color_app) else ContextCompat.getColor(mContext, R.color.teacher_color_303030))
        helper.itemView.setOnClickListener {
            // adapterPosition is read when the click happens, so it reflects the row's position at
            // that moment rather than at bind time.
            onItemClickListener?.onClick(item,helper.adapterPosition)
        }
    }

    /**
     * While this stays null, row taps are ignored.
     */
    var onItemClickListener: OnItemClickListener? = null

    interface OnItemClickListener{
        fun onClick(classEntity: ClassEntity,pos: Int)
    }

}
