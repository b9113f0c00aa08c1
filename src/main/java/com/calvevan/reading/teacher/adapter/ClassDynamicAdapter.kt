/*
 * Binds a list of class activity entries of four kinds: clock-ins, tests, reading reflections and
 * read-aloud recordings. Each kind gets its own layout, and each entry's otherInfo JSON string is
 * parsed into ClassDynamicOtherInfoEntity every time the row is bound. Likes on the first three
 * kinds go through alterLikeState, which changes the shown state only after the server answers.
 * Read-aloud likes change the local state at once and send the request through alterLikeState2.
 * Read-aloud playback goes through the VoiceManager singleton, while the adapter tracks per-item
 * playing flags and the last started path so that at most one row shows a pause icon.
 */
package com.calvevan.reading.teacher.adapter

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
import com.project.common.api.Api
import com.project.common.network.http.HttpManager
import com.project.common.network.listener.HttpOnNextListener
import com.project.common.utils.SpUtil
import com.calvevan.common.res.utils.GlideUtil
import com.calvevan.common.res.view.CircleImageView
import com.calvevan.lib.reading.route.ReadingRouteHelper
import com.calvevan.reading.teacher.R
import com.calvevan.reading.teacher.entity.ClassDynamicEntity
import com.calvevan.reading.teacher.entity.ClassDynamicOtherInfoEntity
import com.calvevan.reading.teacher.entity.PostLikeEntity
import com.calvevan.reading.teacher.util.ApiUtil
import com.calvevan.lib.reading.util.TimeUtil
import com.calvevan.webframework.WebPageActivity
import com.weltato.record.VoiceManager
import java.util.HashMap

/**
 * Describe:班级学生动态
 */
class ClassDynamicAdapter : BaseMultiItemQuickAdapter<ClassDynamicEntity, BaseViewHolder>(null) {

    /**
     * Adapter-wide playback flag, set by the VoiceManager callbacks and by the read-aloud play
     * button, separate from each item's own playing flag.
     */
    var playing = false
    /**
     * Path last passed to startPlay; the play button compares against it to decide between
     * resuming the paused clip and starting a new one.
     */
    private var currentPlayPath = ""
    private lateinit var gson: Gson

    init {

        // This shared instance is used only by the read-aloud branch; the other branches build a
        // new Gson on each bind.
        gson = Gson()
        addItemType(ClassDynamicEntity.CLOCK, R.layout.teacher_layout_item_class_clock)
        addItemType(ClassDynamicEntity.TEST, R.layout.teacher_layout_item_class_test)
        addItemType(ClassDynamicEntity.READFEEL, R.layout.teacher_layout_item_class_readfeel)
        addItemType(ClassDynamicEntity.READALOUD, R.layout.teacher_layout_item_class_readaloud)

        // The callbacks keep the flags in step with the player; when a clip ends, every item's
        // playing flag is cleared and all rows are redrawn so each play icon returns to its idle
        // image.
        VoiceManager.getInstance().setVoicePlayListener(object : VoiceManager.VoicePlayCallBack {
            override fun playFinish() {
                playing = false
                data.forEach { it.playing = false }
                notifyDataSetChanged()
            }

            override fun voiceTotalLength(time: Long, strTime: String?) {

            }

            override fun playDoing(time: Long, strTime: String?) {

            }

            override fun playStart() {
                playing = true
            }

            override fun playPause() {
                playing = false
            }

        })
    }

    /**
     * The branch follows the view type registered in init; rows are recycled, so each branch sets
     * its views and click listeners again on every bind instead of relying on earlier state.
     */
    override fun convert(helper: BaseViewHolder, item: ClassDynamicEntity) {

        when (helper.itemViewType) {
            ClassDynamicEntity.CLOCK -> {//打卡
                GlideUtil.loadImage(helper.itemView.findViewById<CircleImageView>(R.id.iv_user_head), item.avatar)
                helper.itemView.findViewById<TextView>(R.id.tv_user_name).setText(item.fullName)
                helper.itemView.findViewById<TextView>(R.id.tv_time).setText(item.createTime)
                // A likeFlag of 0 means not liked and shows the normal icon; any other value shows
                // the pressed icon.
                if (item.likeFlag == 0) {
                    helper.itemView.findViewById<ImageView>(R.id.iv_zan_image).setImageResource(R.drawable.teacher_ic_class_zan_nor)
                } else {
                    helper.itemView.findViewById<ImageView>(R.id.iv_zan_image).setImageResource(R.drawable.teacher_ic_class_zan_pre)
                }

                // Gson returns null for a null or empty string, so this branch expects otherInfo
                // to always hold a JSON object.
                val info = Gson().fromJson(item.otherInfo, ClassDynamicOtherInfoEntity::class.java)
                // Empty content hides the text so no blank gap remains; the explicit VISIBLE is
                // needed because a recycled row may have been hidden before.
                if (TextUtils.isEmpty(info.content)) {
                    helper.itemView.findViewById<TextView>(R.id.tv_content).visibility = View.GONE
                } else {
                    helper.itemView.findViewById<TextView>(R.id.tv_content).visibility = View.VISIBLE
                    helper.itemView.findViewById<TextView>(R.id.tv_content).setText(info.content)
                }

                helper.itemView.findViewById<TextView>(R.id.tv_clock_title).setText(info.title)

                helper.itemView.findViewById<TextView>(R.id.tv_zan_num).setText("${item.likeCount}")

                // For example, bookName "Moon" and thisDay 3 give "《Moon》第3日".
                helper.itemView.findViewById<TextView>(R.id.tv_book_name).setText("《${info.bookName}" + "》第${info.thisDay}日")

                // The icon and count stay unchanged until the like request succeeds, then
                // alterLikeState redraws the whole list.
                helper.itemView.findViewById<LinearLayout>(R.id.clock_zan_container).setOnClickListener {
                    alterLikeState(item)
                }

                // Opens the H5 clock detail page, keyed by the entry's sourceId.
                helper.itemView.setOnClickListener {
                    WebPageActivity.openWebPage(mContext, "${Api.H5_DOMAIN}/new-qd-reading/index.html" +
                            "#/clockDetails?clockId=${item.sourceId}")
                }
            }

            ClassDynamicEntity.TEST -> {//测试
                GlideUtil.loadImage(helper.itemView.findViewById<CircleImageView>(R.id.iv_user_head), item.avatar)
                helper.itemView.findViewById<TextView>(R.id.tv_user_name).setText(item.fullName)
                helper.itemView.findViewById<TextView>(R.id.tv_time).setText(item.createTime)
                if (item.likeFlag == 0) {
                    helper.itemView.findViewById<ImageView>(R.id.iv_zan_image).setImageResource(R.drawable.teacher_ic_class_zan_nor)
                } else {
                    helper.itemView.findViewById<ImageView>(R.id.iv_zan_image).setImageResource(R.drawable.teacher_ic_class_zan_pre)
                }


                val info = Gson().fromJson(item.otherInfo, ClassDynamicOtherInfoEntity::class.java)

                helper.itemView.findViewById<TextView>(R.id.tv_test_title).setText(info.title)

                // The score is appended directly, so a score of 90 shows as "得分90".
                helper.itemView.findViewById<TextView>(R.id.tv_content).setText("得分" + info.score)

                helper.itemView.findViewById<TextView>(R.id.tv_zan_num).setText("${item.likeCount}")

                GlideUtil.loadImage(helper.itemView.findViewById<ImageView>(R.id.iv_book),
                        info.coverUrl,
                        R.drawable.public_icon_placeholder,
                        R.drawable.teacher_ic_class_recomment_book)

                helper.itemView.findViewById<TextView>(R.id.tv_book_name)
                        .setText(info.bookName)

                helper.itemView.findViewById<TextView>(R.id.tv_author)
                        .setText("作者：${info.author}")

                helper.itemView.findViewById<LinearLayout>(R.id.test_zan_container).setOnClickListener {
                    alterLikeState(item)
                }

                // Unlike the other kinds, a test row links by the bookId from otherInfo, not by
                // the entry's sourceId.
                helper.itemView.setOnClickListener {
                    WebPageActivity.openWebPage(mContext, "${Api.H5_DOMAIN}/new-qd-reading/index.html" +
                            "#/details?bookId=${info.bookId}")
                }
            }

            ClassDynamicEntity.READFEEL -> {//读后感
                GlideUtil.loadImage(helper.itemView.findViewById<CircleImageView>(R.id.iv_user_head), item.avatar)
                helper.itemView.findViewById<TextView>(R.id.tv_user_name).setText(item.fullName)
                helper.itemView.findViewById<TextView>(R.id.tv_time).setText(item.createTime)
                if (item.likeFlag == 0) {
                    helper.itemView.findViewById<ImageView>(R.id.iv_zan_image).setImageResource(R.drawable.teacher_ic_class_zan_nor)
                } else {
                    helper.itemView.findViewById<ImageView>(R.id.iv_zan_image).setImageResource(R.drawable.teacher_ic_class_zan_pre)
                }

                val info = Gson().fromJson(item.otherInfo, ClassDynamicOtherInfoEntity::class.java)
                helper.itemView.findViewById<TextView>(R.id.tv_content).setText(info.content)

                helper.itemView.findViewById<TextView>(R.id.tv_read_feel_title).setText(info.title)

                helper.itemView.findViewById<TextView>(R.id.tv_book_name).setText("出自《" + info.bookName + "》")

                helper.itemView.findViewById<TextView>(R.id.tv_zan_num).setText("${item.likeCount}")

                // The star rating comes from otherInfo, not from the entry itself.
                helper.itemView.findViewById<SimpleRatingBar>(R.id.rb_star).setRating(info.starCount)

                helper.itemView.findViewById<LinearLayout>(R.id.read_feelzan_container).setOnClickListener {
                    alterLikeState(item)
                }

                // The reflection detail page needs both the entry's sourceId and the book's id.
                helper.itemView.setOnClickListener {
                    WebPageActivity.openWebPage(mContext, "${Api.H5_DOMAIN}/new-qd-reading/index.html" +
                            "#/feelingDetail?id=${item.sourceId}&bookId=${info.bookId}")
                }
            }
            ClassDynamicEntity.READALOUD -> { //朗读
                GlideUtil.loadImage(helper.itemView.findViewById<CircleImageView>(R.id.read_aloud_iv_user_head), item.avatar)

                // Tapping the avatar opens the creator's reading list, while tapping anywhere else
                // in the row opens the recording detail.
                helper.itemView.findViewById<CircleImageView>(R.id.read_aloud_iv_user_head).setOnClickListener {
                    ReadingRouteHelper.toReadingList(mContext, item.createrId, 2)
                }
                helper.itemView.findViewById<TextView>(R.id.read_aloud_tv_user_name).text = item.fullName
                // Read-aloud rows show updateTime passed through TimeUtil, whereas the other kinds
                // show createTime as received.
                helper.itemView.findViewById<TextView>(R.id.read_aloud_tv_time).text = TimeUtil.formatDisplayTime(item.updateTime)

                // Uses the shared gson field; the same null expectation on otherInfo applies here.
                val info = gson.fromJson(item.otherInfo, ClassDynamicOtherInfoEntity::class.java)
                helper.itemView.findViewById<TextView>(R.id.read_aloud_tv_title).text = info.textName

                helper.itemView.findViewById<TextView>(R.id.read_aloud_tv_score).text = info.score.toString()
                helper.itemView.findViewById<ImageView>(R.id.read_aloud_iv_praise).setImageDrawable(ContextCompat.getDrawable(mContext,
                        if (item.likeFlag == 0) R.drawable.teacher_icon_praise else R.drawable.teacher_icon_praise1))
                // The icon reflects item.playing, which the play button and the playFinish
                // callback change before redrawing.
                helper.itemView.findViewById<ImageView>(R.id.read_aloud_iv_play).setImageDrawable(ContextCompat.getDrawable(mContext,
                        if (item.playing) R.drawable.teacher_icon_dynamic_item_pause else R.drawable.teacher_icon_dynamic_item_play))
                // The book name is passed to String.format as an argument after a fixed prefix.
                helper.itemView.findViewById<TextView>(R.id.read_aloud_tv_works_teaching_material).text = String.format("部编版  语文 %s", info.bookName)

                helper.itemView.findViewById<TextView>(R.id.read_aloud_tv_listen).text = item.playNum.toString()
                helper.itemView.findViewById<TextView>(R.id.read_aloud_tv_comment).text = item.commentNum.toString()
                helper.itemView.findViewById<TextView>(R.id.read_aloud_tv_praise).text = item.likeCount.toString()

                // Tracing the cases: a clip that is not playing and has a path either resumes, if
                // the player is paused on the same path, or starts fresh; anything else, including
                // an empty path, lands in the pause branch.
                helper.itemView.findViewById<ImageView>(R.id.read_aloud_iv_play).setOnClickListener {
                    if (!item.playing && !TextUtils.isEmpty(info.path)) {
                        // Resuming needs both a paused player and a matching path; a different
                        // path restarts from the beginning on the new file.
                        if (VoiceManager.getInstance().isPauseing() && currentPlayPath == info.path) {
                            VoiceManager.getInstance().continueOrPausePlay()
                        } else {
                            currentPlayPath = info.path
                            VoiceManager.getInstance().startPlay(info.path)
                            // The listen is reported only on a fresh start, so resuming a paused
                            // clip does not count again.
                            playAdd(helper.layoutPosition, item)
                        }
                        item.playing = true
                        playing = true
                    } else {
                        item.playing = false
                        playing = false
                        VoiceManager.getInstance().pausePlay()
                    }

                    // Clearing every other item's flag (matched by id) leaves at most this row
                    // marked as playing; the full redraw updates every icon.
                    data.forEach { if (item.id != it.id) it.playing = false }
                    notifyDataSetChanged()
                }

                helper.itemView.findViewById<LinearLayout>(R.id.read_aloud_ll_praise).setOnClickListener {
                    // Must run before the flag flips below, because alterLikeState2 chooses add or
                    // delete from the current likeFlag.
                    alterLikeState2(item)
                    // The count and flag change at once without waiting for the server; for
                    // example, likeCount 4 with likeFlag 0 becomes 5 with likeFlag 1.
                    if (item.likeFlag == 0) {
                        item.likeCount++
                        item.likeFlag = 1
                    } else {
                        item.likeCount--
                        item.likeFlag = 0
                    }
                    // Only this row needs redrawing, since no other item changed.
                    notifyItemChanged(helper.layoutPosition)
                }

                helper.itemView.setOnClickListener { ReadingRouteHelper.toReadingDetail(mContext, item.sourceId, 2) }
            }
        }

    }

    /**
     * Picks likeAdd or likeDelete from the current likeFlag and sends the user id, sourceId and
     * entry type. The flag and count are flipped only in onNext, so the row keeps its old look
     * until the server replies, and then the whole list is redrawn.
     */
    private fun alterLikeState(item: ClassDynamicEntity) {

        val postlikeEntity = PostLikeEntity(SpUtil.getUserId(), item.sourceId, item.type)
        if (item.likeFlag == 0) {

            var observable = ApiUtil.getApiService(mContext).likeAdd(postlikeEntity)
            HttpManager.getInstance().doHttpRequest(mContext, observable, object : HttpOnNextListener<String>() {

                override fun onNext(t: String) {
                    item.likeFlag = 1
                    item.likeCount = item.likeCount + 1
                    notifyDataSetChanged()
                }
            })
        } else {

            var observable = ApiUtil.getApiService(mContext).likeDelete(postlikeEntity)
            HttpManager.getInstance().doHttpRequest(mContext, observable, object : HttpOnNextListener<String>() {

                override fun onNext(t: String) {
                    item.likeFlag = 0
                    item.likeCount = item.likeCount - 1
                    notifyDataSetChanged()
                }
            })
        }
    }

    /**
     * Sends the read-aloud like or unlike. Both onNext bodies are empty because the click handler
     * already updated the item locally. Adding sends a map body, while deleting sends a
     * PostLikeEntity carrying the entry's own type.
     */
    private fun alterLikeState2(item: ClassDynamicEntity) {

        // 点赞时 type 固定为 1，id 为被点赞内容的 sourceId
        if (item.likeFlag == 0) {
            val map = HashMap<String, Any>()
            map["userId"] = SpUtil.getUserId()
            map["type"] = 1
            map["id"] = item.sourceId
            var observable = ApiUtil.getApiService(mContext).likeAdd2(map)
            HttpManager.getInstance().doHttpRequest(mContext, observable, object : HttpOnNextListener<String>() {

                override fun onNext(t: String) {
                }
            })
        } else {
            val postlikeEntity = PostLikeEntity(SpUtil.getUserId(), item.sourceId, item.type)
            var observable = ApiUtil.getApiService(mContext).likeDelete2(postlikeEntity)
            HttpManager.getInstance().doHttpRequest(mContext, observable, object : HttpOnNextListener<String>() {

                override fun onNext(t: String) {
                }
            })
        }
    }

    /**
     * Reports one listen for the recording's sourceId; on success it raises playNum by one and
     * redraws the row at the position captured when play was tapped.
     */
    private fun playAdd(position: Int, item: ClassDynamicEntity) {

        var observable = ApiUtil.getApiService(mContext).playAdd(item.sourceId)
        HttpManager.getInstance().doHttpRequest(mContext, observable, object : HttpOnNextListener<String>() {

            override fun onNext(t: String) {
                item.playNum += 1
                notifyItemChanged(position)
            }

        })
    }

}
