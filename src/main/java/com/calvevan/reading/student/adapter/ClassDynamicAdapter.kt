/*
 * Binds a class activity feed in which each ClassDynamicEntity's item type picks one of four row
 * layouts: clock-in, test, reading reflection and read-aloud. Each bind parses the entity's
 * otherInfo JSON for type-specific fields. It fills the shared header, like count and icon, and
 * sets click handlers that open a web page or reading route. Like taps call the like API, and the
 * entity's likeFlag and likeCount change either after the response or, for read-aloud rows, at
 * once. Read-aloud rows drive the VoiceManager singleton, tracked by each item's playing flag plus
 * the adapter's playing and currentPlayPath, and the player listener registered at construction
 * clears those flags.
 */
package com.calvevan.reading.student.adapter

import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.iarcuschin.simpleratingbar.SimpleRatingBar
import com.project.common.network.http.HttpManager
import com.project.common.network.listener.HttpOnNextListener
import com.project.common.utils.SpUtil
import com.calvevan.common.res.utils.GlideUtil
import com.calvevan.common.res.view.CircleImageView
import com.calvevan.common.res.view.NiceImageView
import com.calvevan.lib.reading.route.ReadingRouteHelper
import com.calvevan.reading.student.R
import com.calvevan.reading.student.entity.ClassDynamicEntity
import com.calvevan.reading.student.entity.ClassDynamicOtherInfoEntity
import com.calvevan.reading.student.entity.ParamLikeEntity
import com.calvevan.reading.student.utils.ApiUtil
import com.calvevan.reading.student.utils.StudentWebRoute
import com.calvevan.lib.reading.util.TimeUtil
import com.calvevan.webframework.WebPageActivity
import com.weltato.record.VoiceManager

/**
 * 班级动态，列表适配器
 */
class ClassDynamicAdapter : BaseMultiItemQuickAdapter<ClassDynamicEntity, BaseViewHolder>(null) {

    /**
     * The listener bodies run only on later playback events, so the fields declared below this
     * block are already initialised by the time they are touched.
     */
    init {
        // Maps each entity item type to its row layout, so convert only ever sees these four view
        // types.
        addItemType(ClassDynamicEntity.CLOCK, R.layout.student_layout_item_class_clock)
        addItemType(ClassDynamicEntity.TEST, R.layout.student_layout_item_class_test)
        addItemType(ClassDynamicEntity.READFEEL, R.layout.student_layout_item_class_readfeel)
        addItemType(ClassDynamicEntity.READALOUD, R.layout.student_layout_item_class_readaloud)

        VoiceManager.getInstance().setVoicePlayListener(object : VoiceManager.VoicePlayCallBack {
            override fun voiceTotalLength(totalLength: Long, url: String?) {
            }

            // A pause clears only the adapter-wide flag; the item's own playing flag and icon are
            // left for the row's tap handler to reset.
            override fun playPause() {
                playing = false
            }

            override fun playStart() {
            }

            // When playback ends, every item is cleared and the whole list is redrawn so any pause
            // icon turns back into a play icon.
            override fun playFinish() {
                playing = false
                for (item in data) {
                    item.playing = false
                }
                notifyDataSetChanged()
            }

            override fun playDoing(time: Long, duration: String?) {

            }
        })
    }

    /**
     * One Gson instance is reused to parse otherInfo on every bind.
     */
    private val gson = Gson()
    /**
     * Adapter-wide flag: set to true when a read-aloud row starts or resumes playback, and cleared
     * on pause, finish or a row tap.
     */
    var playing = false
    /**
     * Path last handed to startPlay; a tap compares it with the row's path to decide between
     * resuming and starting over.
     */
    private var currentPlayPath: String = ""

    /**
     * Runs on every bind, including for recycled views, so each click listener is replaced and
     * captures the item now shown in that view.
     */
    override fun convert(helper: BaseViewHolder, item: ClassDynamicEntity) {
        when (helper.itemViewType) {
            ClassDynamicEntity.CLOCK -> {
                GlideUtil.loadImage(helper.itemView.findViewById<CircleImageView>(R.id.iv_user_head),
                        item.avatar)
                helper.itemView.findViewById<TextView>(R.id.tv_user_name).text = item.fullName
                helper.itemView.findViewById<TextView>(R.id.tv_time).text = TimeUtil.formatDisplayTime(item.createTime)
                helper.itemView.findViewById<TextView>(R.id.tv_zan_num).text = item.likeCount.toString()
                // A likeFlag of 0 shows the unliked icon; any other value shows the pressed icon.
                if (item.likeFlag == 0) {
                    helper.itemView.findViewById<ImageView>(R.id.iv_zan_image).setImageResource(R.drawable.student_ic_class_zan_nor)
                } else {
                    helper.itemView.findViewById<ImageView>(R.id.iv_zan_image).setImageResource(R.drawable.student_ic_class_zan_pre)
                }
                // otherInfo is parsed again on each bind, and each row type reads a different
                // subset of its fields.
                val otherInfoEntity = gson.fromJson(item.otherInfo, ClassDynamicOtherInfoEntity::class.java)
                // Null or empty content hides the view. The other branch sets VISIBLE explicitly
                // because a recycled view may still be GONE from an earlier row.
                if (TextUtils.isEmpty(otherInfoEntity.content)) {
                    helper.itemView.findViewById<TextView>(R.id.tv_content).visibility = View.GONE
                } else {
                    helper.itemView.findViewById<TextView>(R.id.tv_content).visibility = View.VISIBLE
                    helper.itemView.findViewById<TextView>(R.id.tv_content).text = otherInfoEntity.content
                }
                helper.itemView.findViewById<TextView>(R.id.tv_dynamic_title).text = otherInfoEntity.title
                // For example, bookName "Foo" and thisDay 3 give "《Foo》第3日".
                helper.itemView.findViewById<TextView>(R.id.tv_book_name).text = "《" + otherInfoEntity.bookName + "》第" + otherInfoEntity.thisDay + "日"

                // The liked state and count change only after the server answers, inside
                // operationLike.
                helper.itemView.findViewById<LinearLayout>(R.id.layout_zan).setOnClickListener {
                    operationLike(item)
                }
                helper.itemView.setOnClickListener {
                    // The item's sourceId is appended as the clockId parameter of the clock-in
                    // details route.
                    WebPageActivity.openWebPage(mContext, StudentWebRoute.STUDENT_ROUTE_CLOCK_DETAILS + "&clockId=" + item.sourceId)
                }
            }
            ClassDynamicEntity.TEST -> {
                GlideUtil.loadImage(helper.itemView.findViewById<CircleImageView>(R.id.iv_user_head),
                        item.avatar)
                helper.itemView.findViewById<TextView>(R.id.tv_user_name).text = item.fullName
                helper.itemView.findViewById<TextView>(R.id.tv_time).text = TimeUtil.formatDisplayTime(item.createTime)
                helper.itemView.findViewById<TextView>(R.id.tv_zan_num).text = item.likeCount.toString()
                if (item.likeFlag == 0) {
                    helper.itemView.findViewById<ImageView>(R.id.iv_zan_image).setImageResource(R.drawable.student_ic_class_zan_nor)
                } else {
                    helper.itemView.findViewById<ImageView>(R.id.iv_zan_image).setImageResource(R.drawable.student_ic_class_zan_pre)
                }
                val otherInfo = gson.fromJson(item.otherInfo, ClassDynamicOtherInfoEntity::class.java)
                helper.itemView.findViewById<TextView>(R.id.tv_dynamic_title).text = otherInfo.title
                // The score is shown after a fixed prefix, so a score of 90 reads "得分90".
                helper.itemView.findViewById<TextView>(R.id.tv_content).text = "得分" + otherInfo.score
                GlideUtil.loadImage(helper.itemView.findViewById<NiceImageView>(R.id.iv_book_cover), otherInfo.coverUrl)
                helper.itemView.findViewById<TextView>(R.id.tv_book_name).text = otherInfo.bookName
                helper.itemView.findViewById<TextView>(R.id.tv_book_author).text = "作者：" + otherInfo.author

                helper.itemView.findViewById<LinearLayout>(R.id.layout_zan).setOnClickListener {
                    operationLike(item)
                }
                helper.itemView.setOnClickListener {
                    // Unlike the other rows, this one navigates by the bookId taken from otherInfo
                    // rather than the entity's sourceId.
                    WebPageActivity.openWebPage(mContext, StudentWebRoute.STUDENT_ROUTE_DETAILS + "&bookId=" + otherInfo.bookId)
                }
            }
            ClassDynamicEntity.READFEEL -> {
                GlideUtil.loadImage(helper.itemView.findViewById<CircleImageView>(R.id.iv_user_head),
                        item.avatar)
                helper.itemView.findViewById<TextView>(R.id.tv_user_name).text = item.fullName
                helper.itemView.findViewById<TextView>(R.id.tv_time).text = TimeUtil.formatDisplayTime(item.createTime)
                helper.itemView.findViewById<TextView>(R.id.tv_zan_num).text = item.likeCount.toString()
                if (item.likeFlag == 0) {
                    helper.itemView.findViewById<ImageView>(R.id.iv_zan_image).setImageResource(R.drawable.student_ic_class_zan_nor)
                } else {
                    helper.itemView.findViewById<ImageView>(R.id.iv_zan_image).setImageResource(R.drawable.student_ic_class_zan_pre)
                }
                val otherInfo = gson.fromJson(item.otherInfo, ClassDynamicOtherInfoEntity::class.java)
                helper.itemView.findViewById<TextView>(R.id.tv_dynamic_title).text = otherInfo.title
                helper.itemView.findViewById<TextView>(R.id.tv_content).text = otherInfo.content
                helper.itemView.findViewById<TextView>(R.id.tv_book_name).text = "出自《" + otherInfo.bookName + "》"
                // starCount from otherInfo drives the rating bar directly.
                helper.itemView.findViewById<SimpleRatingBar>(R.id.rb_star).rating = otherInfo.starCount

                helper.itemView.findViewById<LinearLayout>(R.id.layout_zan).setOnClickListener {
                    operationLike(item)
                }
                helper.itemView.setOnClickListener {
                    // The sourceId is passed as the id parameter of the reading route.
                    WebPageActivity.openWebPage(mContext, StudentWebRoute.STUDENT_ROUTE_READING + "&id=" + item.sourceId)
                }
            }
            // Read-aloud rows use their own view ids. They show updateTime rather than createTime
            // and change likes locally without waiting for the server.
            ClassDynamicEntity.READALOUD -> {
                GlideUtil.loadImage(helper.itemView.findViewById<CircleImageView>(R.id.read_aloud_iv_user_head),
                        item.avatar)
                helper.itemView.findViewById<CircleImageView>(R.id.read_aloud_iv_user_head).setOnClickListener {
                    // Tapping the avatar opens the reading list of the entity's creator.
                    ReadingRouteHelper.toReadingList(mContext, item.createrId, 2)
                }
                helper.itemView.findViewById<TextView>(R.id.read_aloud_tv_user_name).text = item.fullName
                helper.itemView.findViewById<TextView>(R.id.read_aloud_tv_time).text = TimeUtil.formatDisplayTime(item.updateTime)

                val otherInfoEntity = gson.fromJson(item.otherInfo, ClassDynamicOtherInfoEntity::class.java)
                helper.itemView.findViewById<TextView>(R.id.read_aloud_tv_title).text = otherInfoEntity.textName
                helper.itemView.findViewById<TextView>(R.id.read_aloud_tv_score).text = otherInfoEntity.score.toString()
                helper.itemView.findViewById<ImageView>(R.id.read_aloud_iv_praise).setImageDrawable(if (item.likeFlag == 0) ContextCompat.getDrawable(mContext, R.drawable.student_icon_praise)
                        else ContextCompat.getDrawable(mContext, R.drawable.student_icon_praise1))
                // The play button shows pause while this item is flagged as playing, and play
                // otherwise.
                helper.itemView.findViewById<ImageView>(R.id.read_aloud_iv_play).setImageDrawable(if (item.playing) ContextCompat.getDrawable(mContext, R.drawable.student_icon_dynamic_item_pause)
                else ContextCompat.getDrawable(mContext, R.drawable.student_icon_dynamic_item_play))
                helper.itemView.findViewById<TextView>(R.id.read_aloud_tv_works_teaching_material).text = String.format("部编版  语文 %s", otherInfoEntity.bookName)
                helper.itemView.findViewById<TextView>(R.id.read_aloud_tv_listen).text = item.playNum.toString()
                helper.itemView.findViewById<TextView>(R.id.read_aloud_tv_comment).text = item.commentNum.toString()
                helper.itemView.findViewById<TextView>(R.id.read_aloud_tv_praise).text = item.likeCount.toString()
                // With the item not playing and a non-empty path, playback resumes if the player
                // is paused on this same path, or else starts anew. Any other case pauses.
                // Afterwards every other item is unflagged and the whole list is redrawn, so at
                // most one row shows the pause icon.
                helper.itemView.findViewById<ImageView>(R.id.read_aloud_iv_play).setOnClickListener {
                    if (!item.playing && !TextUtils.isEmpty(otherInfoEntity.path)) {
                        // For example, if row A was paused and A is tapped again, playback
                        // continues from where it stopped; tapping row B instead starts B's path
                        // from the beginning.
                        if (VoiceManager.getInstance().isPauseing && currentPlayPath == otherInfoEntity.path) {
                            VoiceManager.getInstance().continueOrPausePlay()
                        } else {
                            currentPlayPath = otherInfoEntity.path
                            VoiceManager.getInstance().startPlay(otherInfoEntity.path)
                            // A play is reported only on a fresh start, never on a resume.
                            playAdd(helper.layoutPosition, item)
                        }
                        playing = true
                        item.playing = true
                    } else {
                        // Reached when this item is already playing or has no audio path; both
                        // cases call pausePlay.
                        item.playing = false
                        playing = false
                        VoiceManager.getInstance().pausePlay()
                    }
                    // Items are matched by id, so only the tapped entity keeps its playing flag.
                    data.forEach {
                        if (item.id != it.id) {
                            it.playing = false
                        }
                    }
                    notifyDataSetChanged()
                }

                helper.itemView.findViewById<LinearLayout>(R.id.read_aloud_ll_praise).setOnClickListener {
                    // operationLike2 must run before the flip below, because it reads likeFlag to
                    // choose between add and delete. The local flag and count then flip at once
                    // whatever the request returns, and only this row is redrawn.
                    operationLike2(item)
                    if (item.likeFlag == 0) {
                        item.likeFlag = 1
                        item.likeCount++
                    } else {
                        item.likeFlag = 0
                        item.likeCount--
                    }
                    notifyItemChanged(helper.layoutPosition)
                }
                // Tapping the row body stops playback and clears every playing flag before opening
                // the reading detail.
                helper.itemView.setOnClickListener {
                    VoiceManager.getInstance().pausePlay()
                    playing = false
                    data.forEach { it.playing = false }
                    notifyDataSetChanged()
                    ReadingRouteHelper.toReadingDetail(mContext, item.sourceId, 2)
                }
            }
        }
    }

    /**
     * 点赞业务操作
     */
    private fun operationLike(item: ClassDynamicEntity) {
        // The request carries the current user's id, the entity's sourceId and its type.
        val paramLike = ParamLikeEntity(SpUtil.getUserId(), item.sourceId, item.type)
        // The current likeFlag picks add or delete. Only onNext flips the flag, moves the count by
        // one and redraws the list, so the row keeps its old state until a response arrives.
        if (item.likeFlag == 0) {
            val call = ApiUtil.getApiService(mContext).likeAdd(paramLike)
            HttpManager.getInstance().doHttpRequest(mContext, call, object : HttpOnNextListener<String>() {
                override fun onNext(result: String) {
                    item.likeFlag = 1
                    item.likeCount = item.likeCount + 1
                    notifyDataSetChanged()
                }
            })
        } else {
            val call = ApiUtil.getApiService(mContext).likeDelete(paramLike)
            HttpManager.getInstance().doHttpRequest(mContext, call, object : HttpOnNextListener<String>() {
                override fun onNext(result: String) {
                    item.likeFlag = 0
                    item.likeCount = item.likeCount - 1
                    notifyDataSetChanged()
                }
            })
        }
    }

    /**
     * Used by read-aloud rows, whose caller has already updated the item; the callbacks therefore
     * leave the state alone. Adding sends a map with type fixed at 5, while deleting sends a
     * ParamLikeEntity built from the item's own type.
     */
    private fun operationLike2(item: ClassDynamicEntity) {
        if (item.likeFlag == 0) {
            val subParam = hashMapOf<String, Any>()
            subParam["userId"] = SpUtil.getUserId()
            subParam["type"] = 5
            subParam["id"] = item.sourceId
            val call = ApiUtil.getApiService(mContext).likeAdd2(subParam)
            HttpManager.getInstance().doHttpRequest(mContext, call, object : HttpOnNextListener<String>() {
                override fun onNext(result: String) {
                }
            })
        } else {
            val paramLike = ParamLikeEntity(SpUtil.getUserId(), item.sourceId, item.type)
            val call = ApiUtil.getApiService(mContext).likeDelete2(paramLike)
            HttpManager.getInstance().doHttpRequest(mContext, call, object : HttpOnNextListener<String>() {
                override fun onNext(result: String) {
                }
            })
        }
    }

    /**
     * The position is captured when playback starts. On a successful response the play count grows
     * by one and that row is redrawn.
     */
    private fun playAdd(position: Int, item: ClassDynamicEntity) {
        val call = ApiUtil.getApiService(mContext).playAdd(item.sourceId)
        HttpManager.getInstance().doHttpRequest(mContext, call, object : HttpOnNextListener<String>() {
            override fun onNext(result: String) {
                item.playNum += 1
                notifyItemChanged(position)
            }
        })
    }


}
