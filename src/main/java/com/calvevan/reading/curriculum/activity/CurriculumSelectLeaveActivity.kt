/*
 * Shows a paged list of messages for one course, with a small playback bar and a share button.
 * startActivity packs the course id, name and cover URL into the intent, and setupView reads them
 * back, sets up the list and issues the first request through getInitHttp. Pull-to-refresh,
 * load-more and a RefreshDynamicList event all lead back into getInitHttp, each with its own
 * loadType, and the response is handed to the list view with that same value. The play icon is
 * kept in step with MusicManager on resume and on each play/pause tap.
 */
package com.calvevan.reading.curriculum.activity

import android.content.Context
import android.content.Intent
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.bumptech.glide.Glide
import com.lzx.starrysky.manager.MusicManager
import com.project.common.api.Api
import com.project.common.base.BaseEvent
import com.project.common.base.BasicActivity
import com.project.common.base.entity.ListEntity
import com.project.common.event.IEventBus
import com.project.common.network.http.HttpManager
import com.project.common.network.listener.HttpOnNextListener
import com.project.common.utils.SpUtil
import com.calvevan.common.res.utils.GlideUtil
import com.calvevan.curriculum.R
import com.calvevan.reading.curriculum.adapter.CurriculumSelectLeaveRecycleAdapter
import com.calvevan.reading.curriculum.entity.CurriculumSelectLeaveEntity
import com.calvevan.reading.curriculum.event.RefreshDynamicList
import com.calvevan.reading.curriculum.utils.ApiUtil
import com.calvevan.reading.curriculum.view.EmptyView
import com.calvevan.reading.share.entity.ShareContentEntity
import com.calvevan.reading.share.service.ShareService
import com.calvevan.reading.share.service.ShareType

import kotlinx.android.synthetic.main.curriculum_activity_select_message.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CurriculumSelectLeaveActivity : BasicActivity(), IEventBus {

    companion object {
        /**
         * The extra keys written here must match the ones setupView reads back.
         */
        fun startActivity(context: Context, courseId: Long, coverUrl: String, name: String) {
            val intent = Intent(context, CurriculumSelectLeaveActivity::class.java)
            intent.putExtra("courseId", courseId)
            intent.putExtra("courseName", name)
            intent.putExtra("coverUrl", coverUrl)
            context.startActivity(intent)
        }
    }

    /**
     * Set once in setupView, then read by the request map, the leave button and the share link.
     */
    var courseId: Long? = null
    var courseUrl: String? = null
    var courseName:String=""
    override fun getLayoutId() = com.calvevan.curriculum.R.layout.curriculum_activity_select_message

    override fun setupView() {
        bindViewClickListener(
                // back
                curriculum_iv_message_back, floatbutton, curriculum_iv_message_leave, curriculum_iv_message_mussic_play,
                curriculum_iv_message_mussic_on, curriculum_iv_message_mussic_next, curriculum_iv_message_mussic_picture, curriculum_iv_message_share
        )
        // Extras are read before setInitView and getInitHttp because both use them, and
        // Bundle.getLong yields 0 when the key is absent.
        courseId = intent.extras.getLong("courseId")
        courseUrl = intent.extras.getString("coverUrl")
        courseName = intent.extras.getString("courseName")
        setInitView()
        getInitHttp()
    }

    private fun setInitView() {
        GlideUtil.loadImage(curriculum_iv_message_mussic_picture, courseUrl)
        recycleview.setLayoutManager(LinearLayoutManager(this))
        recycleview.setAdapter(CurriculumSelectLeaveRecycleAdapter::class.java)
        // Pull-to-refresh asks for loadType 1 and load-more for loadType 2, while the first load
        // and event-driven reloads use the default 0.
        recycleview.setOnRefreshListener {
            getInitHttp(1)
        }
        recycleview.setOnLoadMoreListener {
            getInitHttp(2)
        }
        recycleview.setMiddleView(EmptyView(this))
    }

    /**
     * Builds the request from courseId and the stored user id, lets the list view add paging for
     * this loadType, then posts it. courseId must already be set, because the !! throws otherwise.
     */
    private fun getInitHttp(loadType: Int = 0) {
        val map = mutableMapOf<String, Any>()
        map["courseId"] = courseId!!
        map["currentUserId"] = SpUtil.getUserId()
        recycleview.putPageNumber(loadType, map)
        val apiObservable = ApiUtil.getApiService(activity).getSelectLeaveList(map)
        HttpManager.getInstance().doHttpRequest(activity, apiObservable, object : HttpOnNextListener<ListEntity<CurriculumSelectLeaveEntity>>() {
            // A null body is ignored. Otherwise every item is stamped with this screen's
            // courseName before the page and list go to onResponse, with the same loadType that
            // chose the page.
            override fun onNext(entity: ListEntity<CurriculumSelectLeaveEntity>?) {
                if (entity != null) {
                    for (item in entity.list) {
                        item.courseName = courseName
                    }
                    recycleview.onResponse(entity.page, entity.list as List<Nothing>, loadType)
                }
            }

        })
    }

    override fun onResume() {
        super.onResume()
        // Resyncs the play icon with the player each time the screen comes back, since playback
        // may have changed while it was hidden.
        if (MusicManager.getInstance().isPlaying) {
            curriculum_iv_message_mussic_play.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.course_play))
        } else {
            curriculum_iv_message_mussic_play.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.curriculum_stop))
        }
    }

    override fun onBindViewClick(view: View) {
        when (view.id) {
            R.id.curriculum_iv_message_back, R.id.curriculum_iv_message_mussic_picture -> {
                finish()
            }
            R.id.floatbutton -> {
                // The floating button scrolls the inner recycler back to the top.
                recycleview.rvRecycler.smoothScrollToPosition(0)
            }
            R.id.curriculum_iv_message_leave -> {
                // Opens the compose screen with this course's id. A successful post there sends
                // RefreshDynamicList, which reloads this list.
                CurriculumWriteMessageActivity.startActivity(activity, courseId)
            }
            R.id.curriculum_iv_message_mussic_play -> {
                // Toggles playback and swaps the icon to match the new state, using the same two
                // drawables as onResume.
                if (MusicManager.getInstance().isPlaying) {
                    MusicManager.getInstance().pauseMusic()
                    Glide.with(activity).load(R.drawable.curriculum_stop).into(curriculum_iv_message_mussic_play)
                } else {
                    MusicManager.getInstance().playMusic()
                    Glide.with(activity).load(R.drawable.course_play).into(curriculum_iv_message_mussic_play)
                }
            }
            R.id.curriculum_iv_message_mussic_on -> {
                MusicManager.getInstance().skipToNext()
            }
            R.id.curriculum_iv_message_mussic_next -> {
                MusicManager.getInstance().skipToPrevious()
            }
            R.id.curriculum_iv_message_share->{
                val entity = ShareContentEntity()
                // For courseId 42 the link is the H5 domain followed by
                // "/new-qd-reading/index.html#/new-video?courseId=42&staticType=1".
                entity.url = Api.H5_DOMAIN + "/new-qd-reading/index.html#/new-video?" +
                        "courseId=" + courseId + "&staticType=1"

                entity.title = "课程分享"
                entity.des = "课程分享"

                ShareService.getInstance().showShareDialog(activity, ShareType.LINK,entity)
            }
            else -> {
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onEventReceiver(baseEvent: BaseEvent<*>?) {
        // Only RefreshDynamicList triggers a reload, with loadType 0, and all other events are
        // ignored. It runs on the main thread because getInitHttp touches views.
        if (baseEvent is RefreshDynamicList) {
            getInitHttp()
        }
    }
}
