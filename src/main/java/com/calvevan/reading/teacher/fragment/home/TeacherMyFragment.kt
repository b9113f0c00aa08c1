/*
 * Builds the teacher's profile tab: it fills the header from the user stored in SpUtil, routes
 * each tapped entry to a native screen, a web page or a routed service, and keeps the avatar and
 * profile in step with the server. Entries tied to reading classes first ask the server whether
 * the user has a class, then branch on the answer. Changing the avatar runs a chain of calls: pick
 * and crop one image, fetch an upload address, upload the file, save the returned URL on the
 * server, then store it locally and reload the header. A web-frame event named updateUserInfo
 * refetches the user, which rewrites the stored user and refreshes the header.
 */
package com.calvevan.reading.teacher.fragment.home

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.entity.LocalMedia
import com.project.common.aop.SingleClick
import com.project.common.api.Api
import com.project.common.base.BaseEvent
import com.project.common.base.BasicFragment
import com.project.common.base.entity.UserEntity
import com.project.common.event.IEventBus
import com.project.common.network.http.HttpManager
import com.project.common.network.listener.HttpOnNextListener
import com.project.common.network.part.HttpPart
import com.project.common.utils.SpUtil
import com.calvevan.common.res.activity.CustomerServiceActivity
import com.calvevan.common.res.api.ApiService
import com.calvevan.common.res.entity.PictureSelectorParamsEntity
import com.calvevan.common.res.entity.ServerUploadResultEntity
import com.calvevan.common.res.entity.UpdateAvatarEntity
import com.calvevan.common.res.media.MediaConfig
import com.calvevan.common.res.router.RouterUtil
import com.calvevan.common.res.router.service.ICircleService
import com.calvevan.common.res.utils.ApiUtil
import com.calvevan.common.res.utils.AppConfig
import com.calvevan.common.res.utils.AppUtil
import com.calvevan.common.res.utils.FileUtils
import com.calvevan.common.res.utils.GlideUtil
import com.calvevan.common.res.utils.WebRoute
import com.calvevan.reading.curriculum.activity.CurriculumMineDownladActivity
import com.calvevan.reading.teacher.R
import com.calvevan.reading.teacher.activity.TeacherMyBookDeskActivity
import com.calvevan.reading.teacher.activity.TeacherReadingTaskActivity
import com.calvevan.reading.teacher.activity.TeacherSettingActivity
import com.calvevan.reading.teacher.activity.UserNoClassActivity
import com.calvevan.webframework.WebPageActivity
import com.calvevan.webframework.entity.SendEventEntity
import com.calvevan.webframework.event.WebFrameEvent

import kotlinx.android.synthetic.main.teacher_fragment_my.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

/**
 * Implements IEventBus, whose onEventReceiver handles WebFrameEvent posts, and reaches every view
 * through the synthetic properties of teacher_fragment_my.
 */
class TeacherMyFragment : BasicFragment(), IEventBus {

    override fun getLayoutId(): Int {

        return R.layout.teacher_fragment_my

    }

    /**
     * Fills the header before wiring clicks. Each view passed to bindViewClickListener has a
     * branch in onBindViewClick, and any view without a branch would be ignored by the when.
     */
    override fun initData(savedInstanceState: Bundle?) {

        initUserInfo()

        bindViewClickListener(siv_my_activity, ll_book_desk, siv_setting, siv_h5_demo, ll_reading_task, ll_reading_report,
                ll_ranking, siv_reading_history, iv_next, civ_user_header, siv_online_serve, siv_qd_class, siv_circle,
                siv_circle_student_manager, siv_circle_student_manager_wdxz2, siv_reading_wdld, siv_qd_wkb, cmsv_special,
                cmsv_min_special,cmsv_min_play)
        // Under isOtherLogin the arrow is hidden. The iv_next and civ_user_header branches check
        // the same flag, so neither the profile page nor the avatar change opens in that mode.
        iv_next.visibility = if (AppConfig.isOtherLogin) View.GONE else View.VISIBLE
    }

    /**
     * Reads the stored user afresh for each field. getUserDetail calls this again after saving a
     * new user, so the header always shows the latest stored values.
     */
    private fun initUserInfo() {

        // An empty avatar leaves the header image as it is instead of loading an empty URL.
        if (!TextUtils.isEmpty(SpUtil.getUser().avatar)) {
            GlideUtil.loadImage(civ_user_header, SpUtil.getUser().avatar)
        }
        // The name falls back to the mobile phone number. For example, a fullName of X shows as
        // X老师, while an empty fullName shows the phone number with no suffix.
        if (!TextUtils.isEmpty(SpUtil.getUser().fullName)) {
            tv_user_name.text = SpUtil.getUser().fullName + "老师"
        } else {
            tv_user_name.text = SpUtil.getUser().mobilePhone
        }
        // The school row is hidden when schoolInfo is null, so its name is read only when it is
        // present.
        if (SpUtil.getUser().schoolInfo != null) {
            tv_user_school.visibility = View.VISIBLE
            tv_user_school.text = SpUtil.getUser().schoolInfo.name
        } else {
            tv_user_school.visibility = View.GONE
        }
    }

    @SingleClick
    override fun onBindViewClick(view: View) {

        // Routes each bound view by its id. The four class-dependent entries defer to
        // checkUserHasClass, which picks the screen only after the server replies.
        when (view.id) {

            R.id.siv_reading_wdld -> RouterUtil.navigation("/app/Works")

            R.id.siv_my_activity -> WebPageActivity.openWebPage(mContext, WebRoute.TEACHER_ACTIVITY_DETAILS)

            R.id.ll_book_desk -> (activity as Activity).startActivity<TeacherMyBookDeskActivity>()

            R.id.siv_setting -> (activity as Activity).startActivity<TeacherSettingActivity>()

            R.id.siv_h5_demo -> WebPageActivity.openWebPage(activity, false, Api.H5_DOMAIN + "/new-qd-reading/index.html#/demo/router")

            R.id.ll_reading_task -> checkUserHasClass(R.id.ll_reading_task)

            R.id.ll_reading_report -> checkUserHasClass(R.id.ll_reading_report)

            R.id.ll_ranking -> checkUserHasClass(R.id.ll_ranking)

            R.id.siv_reading_history -> checkUserHasClass(R.id.siv_reading_history)

            // The profile page opens only outside isOtherLogin, which matches the hidden arrow.
            R.id.iv_next -> if (!AppConfig.isOtherLogin) {

                WebPageActivity.openWebPage(activity, Api.H5_DOMAIN + "/new-qd-reading/index.html#/new/user/person/information")
            }

            // Avatar editing is likewise limited to sessions outside isOtherLogin.
            R.id.civ_user_header -> if (!AppConfig.isOtherLogin) {

                updateAvatar()
            }

            R.id.siv_online_serve -> // 在线客服
                CustomerServiceActivity.open(activity)

            R.id.siv_qd_class -> AppUtil.startWisdomWork(activity)

            R.id.siv_qd_wkb -> AppUtil.startMicrolesson(activity)

            // The safe call skips the launch when provide yields null, so the tap then does
            // nothing.
            R.id.siv_circle -> RouterUtil.provide(ICircleService::class.java)?.startCircleMainActivity(activity)

            R.id.siv_circle_student_manager -> RouterUtil.provide(ICircleService::class.java)?.startCircleStudentManagerAcitvity(activity)

            R.id.siv_circle_student_manager_wdxz2 -> CurriculumMineDownladActivity.open(activity)

            // Appends the stored user id, name, avatar and access token as query text to a fixed
            // login address.
            R.id.cmsv_special -> {
                val userId = SpUtil.getUserId()
                WebPageActivity.openWebPage(mContext, true,"https://zt.school.example/mobile/#/login/appLogin" + "??userId="+userId + "&userName=" + SpUtil.getUser().name + "&userAvatar=" + SpUtil.getUser().avatar + "&accessToken=" + SpUtil.getToken())
            }
            // Uses the same address and parameters as cmsv_special, plus target=userCreate.
            R.id.cmsv_min_special -> {//小专题页面
                val userId = SpUtil.getUserId()
                WebPageActivity.openWebPage(mContext, true,"https://zt.school.example/mobile/#/login/appLogin" + "??userId="+userId + "&userName=" + SpUtil.getUser().name + "&userAvatar=" + SpUtil.getUser().avatar + "&accessToken=" + SpUtil.getToken()+"&target=userCreate")
            }
            // Passes only the user id and the access token.
            R.id.cmsv_min_play -> {//小游戏
                WebPageActivity.openWebPage(mContext, true,"https://yx.school.example?userId=" + SpUtil.getUserId() + "&accessToken="+SpUtil.getToken())
            }
        }
    }

    /**
     * Asks the server whether the current user has a class before opening a class-based page. With
     * a true answer, a clickId outside the four handled ids opens nothing. With a false answer,
     * any clickId opens UserNoClassActivity.
     */
    fun checkUserHasClass(clickId: Int) {

        val apiService = ApiUtil.getApiService(activity)
        val observable = apiService.isUserHasClass(SpUtil.getUserId())
        HttpManager.getInstance().doHttpRequest(activity, observable, object : HttpOnNextListener<Boolean>() {
            override fun onNext(hasClassset: Boolean) {
                // A false answer sends every clickId to the same no-class screen.
                if (hasClassset) {
                    when (clickId) {
                        R.id.ll_reading_task -> (activity as Activity).startActivity<TeacherReadingTaskActivity>()

                        R.id.ll_reading_report -> WebPageActivity.openWebPage(activity, Api.H5_DOMAIN + "/new-qd-reading/index.html#/reading-reports")

                        R.id.ll_ranking -> WebPageActivity.openWebPage(activity, Api.H5_DOMAIN + "/new-qd-reading/index.html#/new/my/teacher/ranking-list")

                        R.id.siv_reading_history -> WebPageActivity.openWebPage(activity, true, Api.H5_DOMAIN + "/new-qd-reading/index.html#/new/my/teacher/book-list")
                    }
                } else {
                    (activity as Activity).startActivity<UserNoClassActivity>()
                }
            }
        })
    }

    /**
     * Sets up a single-select picker with both the minimum and the maximum set to 1, a circular
     * dimmed layer, no crop frame or grid, and a 1:1 crop at 180 by 180.
     */
    private fun updateAvatar() {

        val entity = PictureSelectorParamsEntity()
        entity.maxSelectNum = 1
        entity.minSelectNum = 1
        entity.selectionMode = PictureConfig.SINGLE
        entity.circleDimmedLayer = true
        entity.showCropFrame = false
        entity.showCropGrid = false
        entity.cropW = 180
        entity.cropH = 180
        entity.ratioX = 1
        entity.ratioY = 1

        MediaConfig.getInstance().openSelectImage(activity, entity, object : MediaConfig.OnResultCallback {
            override fun onSelected(result: List<LocalMedia>) {
                // 获取压缩后的图片
                val imagePath = result[0].compressPath
                // Only a compressed file that exists on disk is uploaded. Otherwise the selection
                // is dropped silently.
                if (FileUtils.isExist(imagePath)) {
                    uploadAvatarImage(imagePath)
                }
            }
        })
    }

    /**
     * Runs the middle of the avatar chain. It fetches the upload address, sends the image as the
     * part named file, and hands the first returned friendly_url to updateAvatar(String).
     */
    private fun uploadAvatarImage(imagePath: String) {

        // 获取阅读后台文件上传服务器地址
        val apiService: ApiService = ApiUtil.getApiService(activity)
        val observable = apiService.uploadUrlReading
        HttpManager.getInstance().doHttpRequest(activity, observable, object : HttpOnNextListener<String?>() {
            override fun onNext(requestUrl: String?) {
                // A null address ends the chain, and no upload is tried.
                if (requestUrl != null) {
                    // 文件上传
                    val uploadObservable = ApiUtil.getApiService(activity).uploadFile(requestUrl, HttpPart.getImagePart(imagePath, "file"))
                    HttpManager.getInstance().doHttpUpload(activity, uploadObservable, object : HttpOnNextListener<List<ServerUploadResultEntity>?>() {
                        override fun onNext(server: List<ServerUploadResultEntity>?) {
                            // Only the first result's friendly_url is used. A null or empty list
                            // leaves the avatar unchanged.
                            if (server != null && server.isNotEmpty()) {
                                updateAvatar(server[0].friendly_url)
                            }
                        }
                    })
                }
            }
        }, true)
    }

    /**
     * Ends the chain. The stored user is updated and the header reloaded only inside onNext, after
     * the server accepts the URL, so no other path changes local data.
     */
    fun updateAvatar(avatarUrl: String) {

        val entity = UpdateAvatarEntity(avatarUrl)
        val apiService = ApiUtil.getApiService(activity)
        val result = apiService.updateAvatar(entity)
        HttpManager.getInstance().doHttpRequest(activity, result, object : HttpOnNextListener<String>() {
            override fun onNext(response: String) {
                // Reads, edits and writes back the whole stored user, keeping its other fields as
                // they were.
                val toUpdateUser = SpUtil.getUser()
                toUpdateUser.avatar = avatarUrl
                SpUtil.setUser(toUpdateUser)
                GlideUtil.loadImage(civ_user_header, avatarUrl)
            }
        })
    }

    /**
     * In ThreadMode.ASYNC mode EventBus runs this off the posting thread. Only a WebFrameEvent
     * whose event is updateUserInfo is acted on, and it refetches the user by the stored id.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    override fun onEventReceiver(baseEvent: BaseEvent<*>?) {

        if (baseEvent is WebFrameEvent) {
            val entity: SendEventEntity = baseEvent.entity
            if ("updateUserInfo" == entity.event) {
                // 通过H5更新信息后，通知APP，APP获取新的用户信息
                getUserDetail(SpUtil.getUserId())
            }
        }
    }

    /**
     * Replaces the stored user with the server copy and then redraws the header. A null reply
     * leaves both the stored user and the header as they were.
     */
    fun getUserDetail(userId: Long) {

        val apiService = ApiUtil.getApiService(activity)
        val observable = apiService.getUserDetail(userId)
        HttpManager.getInstance().doHttpRequest(activity, observable, object : HttpOnNextListener<UserEntity?>() {
            override fun onNext(entity: UserEntity?) {
                if (entity != null) {
                    // 保留本地保存的密码，接口返回的用户不带密码
                    entity.password = SpUtil.getUser().password
                    SpUtil.setUser(entity)
                    initUserInfo()
                }
            }
        })
    }
}
