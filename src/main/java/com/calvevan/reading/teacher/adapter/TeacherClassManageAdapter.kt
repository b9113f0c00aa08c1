/*
 * Binds teacher-side join-class applications to list rows, showing the applicant's avatar, time,
 * name and current status. Pending entries get agree and refuse buttons, and either button calls
 * updateJoinClassStatus with that row's application id. That method sends the status change
 * through the API service using HttpManager. On a successful reply it posts a
 * RefreshClassManageListEvent on the event bus, so whatever subscribes to it can reload the list.
 */
package com.calvevan.reading.teacher.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jess.arms.integration.EventBusManager
import com.project.common.base.entity.ResultEntity
import com.project.common.network.http.HttpManager
import com.project.common.network.listener.HttpOnNextListener
import com.calvevan.common.res.entity.ClassManageEntity
import com.calvevan.common.res.utils.GlideUtil
import com.calvevan.reading.teacher.R
import com.calvevan.reading.teacher.entity.ApplyJoinClassStateUpdateEntity
import com.calvevan.reading.teacher.event.RefreshClassManageListEvent
import com.calvevan.reading.teacher.util.ApiUtil
import io.reactivex.Observable

class TeacherClassManageAdapter : BaseQuickAdapter<ClassManageEntity, BaseViewHolder>(R.layout.teacher_item_class_manage) {
    override fun convert(helper: BaseViewHolder, item: ClassManageEntity) {
        // The Glide load is skipped when the avatar is null or empty.
        if (!TextUtils.isEmpty(item.avatar))
            GlideUtil.loadImage(helper.itemView.findViewById<ImageView>(R.id.iv_class_photo), item.avatar)
        helper.itemView.findViewById<TextView>(R.id.tv_time).text = item.createTime
        // The phone number is shown as a fallback when fullName is empty, for example fullName ""
        // shows mobilePhone instead.
        helper.itemView.findViewById<TextView>(R.id.tv_user_name).text = if (TextUtils.isEmpty(item.fullName)) item.mobilePhone else item.fullName
        helper.itemView.findViewById<TextView>(R.id.tv_apply_info).text = "我是" + item.fullName + "申请加入班级"
        // Listeners are set again on every bind and replace the previous ones, so each click uses
        // the applicationId of the item currently bound to this recycled view.
        helper.itemView.findViewById<TextView>(R.id.tv_refuse_apply).setOnClickListener {
            updateJoinClassStatus(item.applicationId, ApplyJoinClassStateUpdateEntity.STATUS_RUFUSE)
        }
        helper.itemView.findViewById<TextView>(R.id.tv_agree_apply).setOnClickListener {
            updateJoinClassStatus(item.applicationId, ApplyJoinClassStateUpdateEntity.STATUS_AGREE)
        }
        // status 0: pending application, buttons shown instead of status text
        if (item.status == 0) {
            helper.itemView.findViewById<TextView>(R.id.tv_status).visibility = View.GONE
            helper.itemView.findViewById<TextView>(R.id.tv_agree_apply).visibility = View.VISIBLE
            helper.itemView.findViewById<TextView>(R.id.tv_refuse_apply).visibility = View.VISIBLE
        } else {
            helper.itemView.findViewById<TextView>(R.id.tv_status).visibility = View.VISIBLE
            helper.itemView.findViewById<TextView>(R.id.tv_agree_apply).visibility = View.GONE
            helper.itemView.findViewById<TextView>(R.id.tv_refuse_apply).visibility = View.GONE
            // Statuses 1, 2 and 3 set the label to the agreed, refused and expired text
            // respectively.
            when (item.status) {
                1 -> {
                    helper.itemView.findViewById<TextView>(R.id.tv_status).text = "已同意"
                }
                2 -> {
                    helper.itemView.findViewById<TextView>(R.id.tv_status).text = "已拒绝"
                }
                3 -> {
                    helper.itemView.findViewById<TextView>(R.id.tv_status).text = "已过期"
                }
            }
        }
    }

    /**
     * The request entity carries a list of application ids, and this method always sends a
     * one-element list with the given status.
     */
    private fun updateJoinClassStatus(applicationId: Long, stauts: Int) {
        var list: MutableList<Long> = mutableListOf()
        list.add(applicationId)
        val entity = ApplyJoinClassStateUpdateEntity(list, stauts)
        val observable: Observable<ResultEntity<String>> = ApiUtil.getApiService(mContext).applyJoinClassStateUpdate(entity)
        HttpManager.getInstance().doHttpRequest(mContext, observable, object : HttpOnNextListener<String>() {
            override fun onNext(t: String?) {
                // Inside this object expression, javaClass resolves to the anonymous listener's
                // class, not to the adapter's class.
                EventBusManager.getInstance().post(RefreshClassManageListEvent(javaClass))
            }
        })
    }
}
