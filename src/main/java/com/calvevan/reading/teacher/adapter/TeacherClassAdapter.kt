/*
 * Lists a teacher's classes and shows pending applications differently from joined classes.
 * Cancelling a pending application sends a delete request for its applicationId. On success it
 * posts RefreshClassListEvent, and whoever listens for that event reloads the list; this adapter
 * does not remove the row itself.
 */
package com.calvevan.reading.teacher.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.project.common.network.http.HttpManager
import com.project.common.network.listener.HttpOnNextListener
import com.calvevan.common.res.entity.ClassEntity
import com.calvevan.common.res.utils.ApiUtil
import com.calvevan.common.res.utils.GlideUtil
import com.calvevan.reading.teacher.R
import com.jess.arms.integration.EventBusManager
import com.calvevan.reading.teacher.event.RefreshClassListEvent

class TeacherClassAdapter:BaseQuickAdapter<ClassEntity,BaseViewHolder>(R.layout.teacher_item_class,null) {
    override fun convert(helper: BaseViewHolder, item: ClassEntity?) {
        // A status of 0 hides the arrow and shows the checking label and the cancel button. Any
        // other status, including a null item, shows only the arrow. Both branches set all three
        // views because recycled rows may still carry the other state's visibility.
        if(item?.status ==0){
            helper.itemView.findViewById<ImageView>(R.id.iv_next).visibility=View.GONE
            helper.itemView.findViewById<TextView>(R.id.tv_checking).visibility=View.VISIBLE
            helper.itemView.findViewById<TextView>(R.id.tv_cancel_apply).visibility=View.VISIBLE
        }else{
            helper.itemView.findViewById<ImageView>(R.id.iv_next).visibility=View.VISIBLE
            helper.itemView.findViewById<TextView>(R.id.tv_checking).visibility=View.GONE
            helper.itemView.findViewById<TextView>(R.id.tv_cancel_apply).visibility=View.GONE
        }
        GlideUtil.loadImage(helper.itemView.findViewById<ImageView>(R.id.iv_class_photo),item?.image,R.drawable.public_icon_placeholder,R.drawable.teacher_ic_class_default)
        // The alias is used when it is non-empty. A null or empty alias falls back to the class
        // name.
        helper.itemView.findViewById<TextView>(R.id.tv_class_name).text=if(TextUtils.isEmpty(item?.alias)) item?.name else item?.alias
        helper.itemView.findViewById<TextView>(R.id.tv_student_number).text="学生："+item?.studentCount
        helper.itemView.findViewById<TextView>(R.id.tv_cancel_apply).setOnClickListener {
            HttpManager.getInstance().doHttpRequest(mContext,ApiUtil.getApiService(mContext).applyDeleteJoinClass(item!!.applicationId),object :HttpOnNextListener<String>(){
                override fun onNext(t: String?) {
                    // Here javaClass is the anonymous listener's class, and that class is what the
                    // event is built with.
                    EventBusManager.getInstance().post(RefreshClassListEvent(javaClass))
                }
            })
        }
    }


}
