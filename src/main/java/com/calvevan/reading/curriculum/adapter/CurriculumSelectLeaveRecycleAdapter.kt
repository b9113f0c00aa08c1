/*
 * Binds comment rows with avatar, name, school, a collapsible comment body, its course and time,
 * and a praise count and icon. Tapping the praise area first asks the server whether the current
 * user has already praised the comment. If they have, it removes the praise, and if not, it adds
 * one. Only after either call succeeds does getUserPrais query the server again and redraw the
 * icon and count. The bound item's praiseNum and praiseStatus are never changed, so every count
 * shown is worked out from the values first bound.
 */
package com.calvevan.reading.curriculum.adapter

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.project.common.network.http.HttpManager
import com.project.common.network.listener.HttpOnNextListener
import com.project.common.utils.SpUtil
import com.calvevan.common.res.utils.GlideUtil
import com.calvevan.curriculum.R
import com.calvevan.reading.curriculum.entity.CommentAddPraiseEntity
import com.calvevan.reading.curriculum.entity.CurriculumSelectLeaveEntity
import com.calvevan.reading.curriculum.utils.ApiUtil
import com.calvevan.reading.curriculum.view.ExpandTextView

class CurriculumSelectLeaveRecycleAdapter : BaseQuickAdapter<CurriculumSelectLeaveEntity, BaseViewHolder>(R.layout.curriculum_item_select_leave) {


    private var position: Int? = null

    override fun convert(helper: BaseViewHolder, item: CurriculumSelectLeaveEntity?) {
        val ivAvatar = helper.getView<ImageView>(R.id.ietm_leave_message_iv_avatar)
        val tvNmae = helper.getView<TextView>(R.id.item_leave_message_tv_name)
        val tvSchool = helper.getView<TextView>(R.id.item_leave_message_tv_school)
        val tvInfo = helper.getView<ExpandTextView>(R.id.item_leave_message_tv_info)
        val tvBook = helper.getView<TextView>(R.id.item_leave_message_tv_book)
        val tvTime = helper.getView<TextView>(R.id.item_leave_message_tv_time)
        val ivZan = helper.getView<ImageView>(R.id.item_leave_message_iv_zan)
        val tvZanCount = helper.getView<TextView>(R.id.item_leave_message_tv_zan_count)
        val llZan = helper.getView<LinearLayout>(R.id.curriculum_ll_like)

        position = helper.adapterPosition
        GlideUtil.loadImage(ivAvatar, item?.avatar)
        tvNmae.text = item?.userName
        tvSchool.text = item?.schoolName
        // The body is collapsed to four lines, and the width passed is a fixed 800 rather than a
        // measured one.
        tvInfo.setMaxLines(4)
        tvInfo.initWidth(800)
        tvInfo.setCloseText(item?.comment)
        tvBook.text = String.format("出自 《%s》", item?.courseName)
        tvTime.text = item?.createTime
        // The count first shown is the server's praiseNum as bound, which already includes the
        // user's praise when praiseStatus is true.
        tvZanCount?.text = item?.praiseNum.toString()
        val praiseStatus = item?.praiseStatus
        // A true praiseStatus shows the zan_n drawable and false shows zan_p; getUserPrais uses
        // the same pairing when a praise exists or not.
        if (praiseStatus!!) {
            Glide.with(mContext).load(R.drawable.curriculum_ic_zan_n).into(ivZan!!)
        } else {
            Glide.with(mContext).load(R.drawable.curriculum_ic_zan_p).into(ivZan!!)
        }

        // Each tap decides from the server's answer, not from the icon shown, so the icon and the
        // stored state cannot drift apart through repeated taps.
        llZan.setOnClickListener {
            val map = LinkedHashMap<String, Any>()
            map["createrId"] = SpUtil.getUserId()
            map["commentId"] = item!!.id
            // The request map carries the current user id and the comment id, the same pair sent
            // when adding or removing a praise.
            val ob = ApiUtil.getApiService(mContext).judgePraiseExist(map)
            HttpManager.getInstance().doHttpRequest(mContext, ob, object : HttpOnNextListener<Boolean>() {
                override fun onNext(t: Boolean) {


                    if (t) {
                        commentDeletePraise(tvZanCount, ivZan, item)
                    } else {
                        commentaddPraise(tvZanCount, ivZan, item)
                    }
                }
            })
        }
    }

    /**
     * praiseNum itself is never updated here: the shown count is the bound praiseNum, less the
     * user's own praise when praiseStatus says it was counted, plus one when a praise exists now.
     */
    private fun getUserPrais(zanCount: TextView, zan: ImageView, item: CurriculumSelectLeaveEntity) {
        run {
            val map = LinkedHashMap<String, Any>()
            map["createrId"] = SpUtil.getUserId()
            map["commentId"] = item.id
            val ob = ApiUtil.getApiService(mContext).judgePraiseExist(map)
            HttpManager.getInstance().doHttpRequest(mContext, ob, object : HttpOnNextListener<Boolean>() {
                override fun onNext(t: Boolean) {

                    // Example: praiseNum 5 with praiseStatus true shows 4 after removal and 5
                    // after praising again; with praiseStatus false, praising shows 6.
                    if (t) {
                        Glide.with(mContext).load(R.drawable.curriculum_ic_zan_n).into(zan)
                        zanCount.text = (item.praiseNum + if (item.praiseStatus) 0 else 1).toString()
                    } else {
                        Glide.with(mContext).load(R.drawable.curriculum_ic_zan_p).into(zan)
                        zanCount.text = (item.praiseNum - if (item.praiseStatus) 1 else 0).toString()
                    }


                }
            })
        }
    }

    //点赞
    internal fun commentaddPraise(zanCount: TextView, zan: ImageView, item: CurriculumSelectLeaveEntity) {
        // Adding and removing a praise send the same entity of user id and comment id; only the
        // API call differs.
        val entity = CommentAddPraiseEntity(SpUtil.getUserId(), item.id)
        val ob = ApiUtil.getApiService(mContext).commentAddPraise(entity)

        HttpManager.getInstance().doHttpRequest(mContext, ob, object : HttpOnNextListener<String>() {
            override fun onNext(t: String) {
                // The display is refreshed only here in onNext, by asking the server again instead
                // of assuming the add took effect.
                getUserPrais(zanCount, zan, item)


            }
        })
    }


    //取消点赞
    internal fun commentDeletePraise(count: TextView, zan: ImageView, item: CurriculumSelectLeaveEntity) {
        val entity = CommentAddPraiseEntity(SpUtil.getUserId(), item.id)
        val ob = ApiUtil.getApiService(mContext).commentDeletePraise(entity)

        HttpManager.getInstance().doHttpRequest(mContext, ob, object : HttpOnNextListener<String>() {
            override fun onNext(t: String) {
                // As with adding, the icon and count are redrawn from a new server query once the
                // removal succeeds.
                getUserPrais(count, zan, item)


            }
        })
    }

}
