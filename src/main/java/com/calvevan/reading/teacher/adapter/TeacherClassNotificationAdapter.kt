/*
 * Binds class notifications to list rows. The header takes the logged-in user's avatar and name
 * from SpUtil, and the row also shows the read count and formatted time. The body uses one of
 * three layouts: text when content is non-empty, otherwise a horizontal strip of at most three
 * image attachments with a leftover count for the nested adapter, otherwise neither. Tapping the
 * read count or the click area opens an H5 statistics or details page in WebPageActivity, keyed by
 * notice id and class id.
 */
package com.calvevan.reading.teacher.adapter

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.project.common.api.Api
import com.project.common.utils.SpUtil
import com.calvevan.common.res.view.CircleImageView
import com.calvevan.reading.teacher.R
import com.calvevan.reading.teacher.entity.ClassNotificationEntity
import com.calvevan.reading.teacher.util.TimeUtils
import com.calvevan.webframework.WebPageActivity

class TeacherClassNotificationAdapter : BaseQuickAdapter<ClassNotificationEntity, BaseViewHolder>(R.layout.teacher_item_class_notification) {
    override fun convert(helper: BaseViewHolder, item: ClassNotificationEntity?) {
        // Author data comes from the stored user, not the item, so every row shows the same avatar
        // and name.
        Glide.with(mContext)
                .load(SpUtil.getUser().avatar
                ).into(helper.itemView.findViewById<CircleImageView>(R.id.civ_user_head))
        helper.itemView.findViewById<TextView>(R.id.tv_user_name).text = SpUtil.getUser().fullName + "老师"
        helper.itemView.findViewById<TextView>(R.id.tv_read_count).text = item?.readNum.toString() + "人已读"
        // The item!! assertion throws when item is null, and after it the item is smart-cast to
        // non-null for the code and click listeners below.
        helper.itemView.findViewById<TextView>(R.id.tv_time).text = TimeUtils.formatTimeStr(item!!.createTime, true)
        // Only attachments whose fileType equals TYPE_IMG are kept, and list is null when
        // enclosureDtos is null.
        val list = item.enclosureDtos?.filter { it.fileType == ClassNotificationEntity.TYPE_IMG }
        var rvImgContainer = helper.itemView.findViewById<RecyclerView>(R.id.rv_img_container)
        // Text takes precedence, so a notice with both content and images shows only the text.
        if (!TextUtils.isEmpty(item.content)) {
            helper.itemView.findViewById<LinearLayout>(R.id.ll_text_type).visibility = View.VISIBLE
            rvImgContainer.visibility = View.GONE
            helper.itemView.findViewById<TextView>(R.id.tv_content).text = item.content
        } else if (list != null && list.size > 0) {
            helper.itemView.findViewById<LinearLayout>(R.id.ll_text_type).visibility = View.GONE
            rvImgContainer.visibility = View.VISIBLE
            // at most three images are shown, the rest is passed as a count
            val residueImgNum = list.size - 3
            var mList: List<ClassNotificationEntity.EnclosureDto>
            if (list.size > 3)
                mList = list.subList(0, 3)
            else
                mList = list
            rvImgContainer.adapter = TeacherNotificationItemImageAdapter(data = mList, imgCount = residueImgNum)
            // A new nested adapter and layout manager are created on each bind.
            val mLayoutManage = LinearLayoutManager(mContext)
            mLayoutManage.orientation = LinearLayoutManager.HORIZONTAL
            rvImgContainer.layoutManager = mLayoutManage
        } else {
            helper.itemView.findViewById<LinearLayout>(R.id.ll_text_type).visibility = View.GONE
            rvImgContainer.visibility = View.GONE
        }
        helper.itemView.findViewById<TextView>(R.id.tv_read_count).setOnClickListener {
            // The statistics URL adds type=2, and the details URL below omits it.
            val url = Api.H5_DOMAIN + "/new-qd-reading/index.html#/InformDetails/statistics" + "?noticeId=" + (item.id) +
                "&classId=" + (item.classId) + "&type=2"
            WebPageActivity.openWebPage(mContext, url)
        }
        helper.itemView.findViewById<View>(R.id.v_click_span).setOnClickListener {
            val url = Api.H5_DOMAIN + "/new-qd-reading/index.html#/InformDetails" + "?noticeId=" + (item.id) +
                "&classId=" + (item.classId)
            WebPageActivity.openWebPage(mContext, url)
        }
    }
}
