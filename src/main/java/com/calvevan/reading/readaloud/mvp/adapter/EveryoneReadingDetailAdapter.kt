/*
 * Binds each reading-detail entry to a list row: avatar, name, school, title, score, formatted
 * time, listen and praise counts and a textbook label. Taps on the avatar open the creator's list,
 * and taps on the row open the entry's detail. The play button drives the shared VoiceManager
 * player, tracking the active recording through each entity's isPlaying flag plus the adapter's
 * isPlaying and currentPlayPath, then reports position, id and path to the registered
 * EveryoneReadingDetailListener. Praise taps only forward to that listener, and the praise icon
 * follows the entity's flag at the next bind.
 */
package com.calvevan.reading.readaloud.mvp.adapter

import android.text.TextUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.support.v4.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calvevan.common.res.utils.GlideUtil
import com.calvevan.common.res.view.CircleImageView
import com.calvevan.lib.reading.route.ReadingRouteHelper
import com.calvevan.lib.reading.util.TimeUtil
import com.calvevan.reading.readaloud.R
import com.calvevan.reading.readaloud.entity.ReadingTextDetailEntity
import com.weltato.record.VoiceManager

/**
 * description 人人悦读详情
 */

class EveryoneReadingDetailAdapter : BaseQuickAdapter<ReadingTextDetailEntity, BaseViewHolder>(R.layout.readaloud_item_layout_detail_reading_text) {

    /**
     * Holds whether the last play tap started or resumed playback; a pause tap sets it false, and
     * the class itself never reads it.
     */
    var isPlaying: Boolean = false
    /**
     * Path last passed to startPlay, empty until the first start; it decides whether a tap resumes
     * the paused track or starts the recording from the beginning.
     */
    private var currentPlayPath = ""

    private var detailListener: EveryoneReadingDetailListener? = null

    override fun convert(helper: BaseViewHolder, item: ReadingTextDetailEntity) {
        GlideUtil.loadImage(helper.itemView.findViewById<CircleImageView>(R.id.readaloud_reading_detail_iv_user_head), item.avatar)
        helper.itemView.findViewById<CircleImageView>(R.id.readaloud_reading_detail_iv_user_head).setOnClickListener { ReadingRouteHelper.toReadingList(mContext, item.createrId, 1) }
        helper.itemView.findViewById<TextView>(R.id.readaloud_reading_detail_tv_user_name).text = item.fullName
        helper.itemView.findViewById<TextView>(R.id.readaloud_reading_detail_tv_description).text = item.schoolName
        helper.itemView.findViewById<TextView>(R.id.readaloud_reading_detail_tv_title).text = item.title
        helper.itemView.findViewById<TextView>(R.id.readaloud_reading_detail_tv_score).text = item.score.toString()
        helper.itemView.findViewById<TextView>(R.id.readaloud_reading_detail_tv_time).text = TimeUtil.formatDisplayTime(item.createTime)
        helper.itemView.findViewById<TextView>(R.id.readaloud_reading_detail_tv_listen).text = item.playNumber.toString()
        helper.itemView.findViewById<TextView>(R.id.readaloud_reading_detail_tv_praise).text = item.priseNumber.toString()
        helper.itemView.findViewById<TextView>(R.id.readaloud_reading_detail_tv_works_teaching_material).text = "部编版 语文 %s".format(item.bookName)
        // The icon is chosen from the item's flag at bind time, so a tap leaves it unchanged until
        // the row is rebound, for example after the listener refreshes the list.
        helper.itemView.findViewById<ImageView>(R.id.readaloud_reading_detail_iv_play).setImageDrawable(ContextCompat.getDrawable(mContext, if (item.isPlaying) R.drawable.reading_icon_pause1 else R.drawable.reading_icon_play1))
        helper.itemView.findViewById<ImageView>(R.id.readaloud_reading_detail_iv_play).setOnClickListener {
            // An entry with an empty recitePath always takes this branch, so it never starts
            // playback; a tap on it pauses whatever is playing and clears its own flags.
            if (item.isPlaying || TextUtils.isEmpty(item.recitePath)) {
                item.isPlaying = false

                isPlaying = false
                VoiceManager.getInstance().pausePlay()
            } else {
                // Resume only when the paused track is this item's recording
                if (VoiceManager.getInstance().isPauseing() && currentPlayPath == item.recitePath) {
                    VoiceManager.getInstance().continueOrPausePlay()
                } else {
                    currentPlayPath = item.recitePath
                    VoiceManager.getInstance().startPlay(item.recitePath)
                }
                item.isPlaying = true
                isPlaying = true
            }
            // Clears the flag on every other entry so that at most one entry is marked as playing;
            // entries are matched by id, so entries with the same id keep their flags.
            for (entity in data) {
                if (item.id != entity.id) {
                    entity.isPlaying = false
                }
            }
            if (detailListener != null) {
                // layoutPosition is read when the tap happens, so it gives the row's current place
                // in the list, not the place it had when it was bound.
                detailListener!!.play(helper.layoutPosition, item.id, item.recitePath)
            }
        }
        helper.itemView.findViewById<ImageView>(R.id.readaloud_reading_detail_iv_praise).setImageDrawable(ContextCompat.getDrawable(mContext, if (item.flag) R.drawable.reading_icon_praised else R.drawable.reading_icon_praise))
        helper.itemView.findViewById<LinearLayout>(R.id.readaloud_reading_detail_ll_praise).setOnClickListener {
            if (detailListener != null)
                detailListener!!.praise(helper.layoutPosition, item.id)
        }
        helper.itemView.setOnClickListener { ReadingRouteHelper.toReadingDetail(mContext, item.id, 1) }
    }

    fun setDetailListener(detailListener: EveryoneReadingDetailListener) {
        this.detailListener = detailListener
    }
}
