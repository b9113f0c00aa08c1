/*
 * Binds each class to a list row by loading its image with placeholder and fallback drawables,
 * then showing its display name and student count.
 */
package com.calvevan.module_circle.adapter

import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calvevan.common.res.utils.GlideUtil
import com.calvevan.module_circle.R
import com.calvevan.common.res.entity.ClassEntity

class ClassListRecycleAdapter : BaseQuickAdapter<ClassEntity, BaseViewHolder>(R.layout.item_class_list_adapter) {
    override fun convert(helper: BaseViewHolder, item: ClassEntity?) {
        GlideUtil.loadImage(helper.itemView.findViewById<ImageView>(R.id.iv_class_photo),item?.image,R.drawable.public_icon_placeholder,R.drawable.ic_class_default)
        // The alias is shown when it has text, and the class name is used when the alias is null
        // or empty.
        helper.itemView.findViewById<TextView>(R.id.tv_class_name).text = if (TextUtils.isEmpty(item?.alias)) {
            item?.name
        } else {
            item?.alias
        }


        helper.itemView.findViewById<TextView>(R.id.tv_student_number).text = "学生："+ item?.studentCount
    }
}
