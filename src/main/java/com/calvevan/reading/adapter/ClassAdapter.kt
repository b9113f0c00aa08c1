/*
 * Binds class rows in a BaseQuickAdapter list. Each row shows the class image, a display name and
 * the student count. While a join application is pending, it also shows a checking label and a
 * cancel button. Tapping cancel sends a delete-application request. On success it posts a
 * RefreshClassListEvent on the event bus rather than editing the list, so any reload is left to
 * the event's listeners.
 */
package com.calvevan.reading.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.project.common.base.entity.ResultEntity
import com.project.common.network.http.HttpManager
import com.project.common.network.listener.HttpOnNextListener
import com.calvevan.common.res.entity.ClassEntity
import com.calvevan.common.res.utils.ApiUtil
import com.calvevan.common.res.utils.GlideUtil
import com.calvevan.reading.R
import com.calvevan.reading.event.RefreshClassListEvent
import com.jess.arms.integration.EventBusManager

import io.reactivex.Observable

class ClassAdapter : BaseQuickAdapter<ClassEntity, BaseViewHolder>(R.layout.item_class, null) {

    override fun convert(helper: BaseViewHolder, item: ClassEntity?) {

        // Status 0 marks a pending application. Both branches set visibility because row views are
        // reused for other items.
        if (item?.status == 0) {//申请中
            helper.itemView.findViewById<TextView>(R.id.tv_checking).visibility = View.VISIBLE
            helper.itemView.findViewById<TextView>(R.id.tv_cancel_apply).visibility = View.VISIBLE
        } else {
            helper.itemView.findViewById<TextView>(R.id.tv_checking).visibility = View.GONE
            helper.itemView.findViewById<TextView>(R.id.tv_cancel_apply).visibility = View.GONE
        }

        GlideUtil.loadImage(helper.itemView.findViewById<ImageView>(R.id.iv_class_photo), item?.image, R.drawable.public_icon_placeholder, R.drawable.ic_class_default)
        // The alias is preferred, and the name is used when the alias is null or empty.
        helper.itemView.findViewById<TextView>(R.id.tv_class_name).text = if (TextUtils.isEmpty(item?.alias)) item?.name else item?.alias
        helper.itemView.findViewById<TextView>(R.id.tv_student_number).text = "学生：${item?.studentCount}"

        // The listener is attached on every bind, but the button is visible only on status 0 rows.
        helper.itemView.findViewById<TextView>(R.id.tv_cancel_apply).setOnClickListener {
            val apiService = ApiUtil.getApiService(mContext)
            // applicationId identifies the pending join request to withdraw.
            val observable: Observable<ResultEntity<String>> = apiService.applyDeleteJoinClass(item!!.applicationId)
            HttpManager.getInstance().doHttpRequest(mContext, observable, object : HttpOnNextListener<String?>() {
                override fun onNext(result: String?) {
                    EventBusManager.getInstance().post(RefreshClassListEvent(javaClass))
                }
            })
        }
    }
}
