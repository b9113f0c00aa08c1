/*
 * Shows the student's profile page: a header with name, school and avatar read from the user
 * cached by SpUtil, plus a set of entries that open other screens or web pages. initData binds
 * every clickable view to onBindViewClick and then fills the header through initUserInfo. Three
 * entries first ask the server whether the user has a class and only then open their page.
 * Changing the avatar runs a chain of callbacks: pick and crop one image, fetch an upload base
 * URL, upload the file, post the result on the event bus, send the new URL to the server, then
 * cache it and reload the header image. A web frame "updateUserInfo" event reloads the user from
 * the server, and two avatar events reopen the image picker.
 */
package com.calvevan.reading.student.fragment

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.google.gson.Gson
import com.jess.arms.integration.EventBusManager
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.entity.LocalMedia
import com.project.common.base.BaseEvent
import com.project.common.base.BasicFragment
import com.project.common.base.entity.UserEntity
import com.project.common.event.IEventBus
import com.project.common.network.http.HttpManager
import com.project.common.network.listener.HttpOnNextListener
import com.project.common.network.part.HttpPart
import com.project.common.utils.SpUtil
import com.calvevan.common.res.activity.CustomerServiceActivity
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
import com.calvevan.common.res.view.NiceImageView
import com.calvevan.common.res.view.UserInfoPwdDialog
import com.calvevan.reading.curriculum.activity.CurriculumMineDownladActivity
import com.calvevan.reading.student.R
import com.calvevan.reading.student.activity.StudentBookshelfActivity
import com.calvevan.reading.student.activity.StudentReadTaskActivity
import com.calvevan.reading.student.activity.StudentSettingActivity
import com.calvevan.reading.student.activity.UserNoClassActivity
import com.calvevan.reading.student.utils.StudentWebRoute
import com.calvevan.webframework.WebPageActivity
import com.calvevan.webframework.event.MessageCallBackEvent
import com.calvevan.webframework.event.UpdateAvatarEvent
import com.calvevan.webframework.event.WebFrameEvent
import com.talnodex.res.event.UploadAvatarImageEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

class StudentMineFragment : BasicFragment(), IEventBus {

    override fun getLayoutId(): Int = R.layout.student_fragment_mine

    override fun initData(savedInstanceState: Bundle?) {
        // Each view listed here sends its click to onBindViewClick. Each of these nineteen ids has
        // a branch there. A new entry needs both a line here and a branch there, or its click does
        // nothing.
        bindViewClickListener(requireView().findViewById(R.id.cmsv_ydzj),
                requireView().findViewById(R.id.cmsv_wdhd),
                requireView().findViewById(R.id.cmsv_zxkf),
                requireView().findViewById(R.id.cmsv_qdxt),
                requireView().findViewById(R.id.cmsv_setting),
                requireView().findViewById(R.id.layout_my_bookshelf),
                requireView().findViewById(R.id.layout_read_task),
                requireView().findViewById(R.id.tv_arrow),
                requireView().findViewById(R.id.civ_user_header),
                requireView().findViewById(R.id.layout_read_report),
                requireView().findViewById(R.id.layout_rank),
                requireView().findViewById(R.id.cmsv_wdxz),
                requireView().findViewById(R.id.cmsv_wdxz2),
                requireView().findViewById(R.id.cmsv_circle),
                requireView().findViewById(R.id.cmsv_wdld),
                requireView().findViewById(R.id.cmsv_qdwkb),
                requireView().findViewById(R.id.cmsv_special),
                requireView().findViewById(R.id.cmsv_min_special),
                requireView().findViewById(R.id.cmsv_min_play))

        // When AppConfig.isOtherLogin is set the arrow is hidden. The click branches for the arrow
        // and the avatar check the same flag, so that login can neither open the profile nor
        // change the avatar by tapping.
        requireView().findViewById<ImageView>(R.id.tv_arrow).visibility = if (AppConfig.isOtherLogin) View.GONE else View.VISIBLE

        // Runs after binding and reads only the cached user, so the header is filled without a
        // network call.
        initUserInfo()
    }

    /**
     * Fills the header from the cached user. When no user is cached it returns early and the views
     * keep their layout defaults. getUserDetail calls it again after storing a fresh user.
     */
    private fun initUserInfo() {
        val user = SpUtil.getUser()
        if (user != null) {
            GlideUtil.loadImage(requireView().findViewById<NiceImageView>(R.id.civ_user_header),
                    SpUtil.getUser().avatar, R.drawable.public_icon_placeholder, R.drawable.student_ic_deafult_header)

            // A non-empty full name gets the suffix "同学", so a full name X is shown as "X同学". An
            // empty or null full name falls back to the mobile phone number.
            if (!TextUtils.isEmpty(user.fullName)) {
                requireView().findViewById<TextView>(R.id.tv_user_name).text = user.fullName + "同学"
            } else {
                requireView().findViewById<TextView>(R.id.tv_user_name).text = user?.mobilePhone
            }
            // The school row is hidden rather than left blank when the user has no schoolInfo.
            if (user?.schoolInfo != null) {
                requireView().findViewById<TextView>(R.id.tv_user_school).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_user_school).text = user?.schoolInfo?.name
            } else {
                requireView().findViewById<TextView>(R.id.tv_user_school).visibility = View.GONE

            }
        }
    }

    /**
     * Dispatches by view id. An id with no branch does nothing.
     */
    override fun onBindViewClick(view: View) {
        when (view.id) {

            R.id.cmsv_circle -> {
                // RouterUtil.provide may give null here. In that case the click is ignored and
                // nothing opens.
                val service = RouterUtil.provide(ICircleService::class.java)
                if (null != service) {
                    service.startCircleMainActivity(activity)
                }
            }
            R.id.cmsv_wdld -> {
                RouterUtil.navigation("/app/Works")
            }
            R.id.cmsv_ydzj -> {
                WebPageActivity.openWebPage(mContext, StudentWebRoute.STUDENT_ROUTE_BOOK_LIST)
            }
            R.id.cmsv_wdhd ->
                //我的活动
                WebPageActivity.openWebPage(mContext, StudentWebRoute.STUDENT_ACTIVITY_DETAILS)

            R.id.cmsv_zxkf ->
                //联系客服
                CustomerServiceActivity.open(activity)
            R.id.cmsv_qdxt ->
                //启点学堂
                AppUtil.startWisdomWork(activity)
            R.id.cmsv_qdwkb ->
                AppUtil.startMicrolesson(activity)
            R.id.cmsv_setting ->
                //设置页面
                StudentSettingActivity.startActivity(activity)
            R.id.layout_my_bookshelf ->
                //我的书架
                StudentBookshelfActivity.startActivity(activity)
            R.id.layout_read_task    ->
                //阅读任务
                checkUserHasClass(R.id.layout_read_task)
            // The profile web page opens only from the dialog's success listener, not directly on
            // the tap.
            R.id.tv_arrow ->
                if (!AppConfig.isOtherLogin) {
                    //用户信息
                    UserInfoPwdDialog(activity)
                            .setSuccessListener(object : UserInfoPwdDialog.OnSuccessListener {
                                override fun onSuccess() {
                                    WebPageActivity.openWebPage(activity, StudentWebRoute.STUDENT_ROUTE_PROFILE)
                                }

                            })
                }
            R.id.civ_user_header ->
                //修改头像
                if (!AppConfig.isOtherLogin) {
                    updateAvatar()
                }
            R.id.layout_read_report ->
                //阅读报告
                checkUserHasClass(R.id.layout_read_report)
            R.id.layout_rank ->
                //排行榜
                checkUserHasClass(R.id.layout_rank)
            // Same route family as the other web entries, with the query parameter appenter=1
            // appended to the route constant.
            R.id.cmsv_wdxz -> {
                WebPageActivity.openWebPage(mContext, StudentWebRoute.STUDENT_ROUTE_YPBF + "?appenter=1")
            }
            R.id.cmsv_wdxz2 ->
                CurriculumMineDownladActivity.open(activity)
            R.id.cmsv_special -> {
                // Builds the page address from the current user's id, name, avatar and token read
                // from SpUtil at click time. The next entry uses the same address plus
                // target=userCreate.
                WebPageActivity.openWebPage(mContext, true, "https://special.app.example/mobile/#/login/appLogin?userId=" + SpUtil.getUserId() + "&userName=" + SpUtil.getUser().name + "&userAvatar=" + SpUtil.getUser().avatar + "&accessToken=" + SpUtil.getToken())
            }
            R.id.cmsv_min_special -> {
                WebPageActivity.openWebPage(mContext, true, "https://special.app.example/mobile/#/login/appLogin?userId=" + SpUtil.getUserId() + "&userName=" + SpUtil.getUser().name + "&userAvatar=" + SpUtil.getUser().avatar + "&accessToken=" + SpUtil.getToken() + "&target=userCreate")
            }
            R.id.cmsv_min_play -> {
                // Passes only the user id and token, read from SpUtil at click time.
                WebPageActivity.openWebPage(mContext, true, "https://play.app.example?userId=" + SpUtil.getUserId() + "&accessToken=" + SpUtil.getToken())
            }
        }
    }

    /**
     * Asks the server whether the current user belongs to a class. On true, it opens the page for
     * clickId. On false, it always opens UserNoClassActivity, whichever entry was tapped. clickId
     * is expected to be one of the three ids in the inner when; any other id with a true result
     * opens nothing.
     */
    private fun checkUserHasClass(clickId: Int) {
        val observable = ApiUtil.getApiService(mContext)
                .isUserHasClass(SpUtil.getUserId())
        HttpManager.getInstance().doHttpRequest(activity, observable,
                object : HttpOnNextListener<Boolean>() {
                    override fun onNext(entity: Boolean?) {
                        if (entity!!) {
                            //有班级
                            when (clickId) {
                                R.id.layout_read_task ->
                                    //阅读任务
                                    StudentReadTaskActivity.startActivity(activity)
                                R.id.layout_read_report ->
                                    //阅读报告
                                    WebPageActivity.openWebPage(mContext, StudentWebRoute.STUDENT_ROUTE_READING_REPORTS)
                                R.id.layout_rank -> WebPageActivity.openWebPage(mContext, StudentWebRoute.STUDENT_ROUTE_RANK_LIST)
                            }

                        } else {
                            //没有班级
                            (activity as Activity).startActivity<UserNoClassActivity>()
                        }
                    }
                })
    }

    /**
     * update user avatar
     */
    private fun updateAvatar() {
        // Picker settings: exactly one image (min and max both 1), single mode, and a 1:1 crop to
        // 180 by 180. The crop uses a circular dimmed layer with no frame or grid.
        val selectorParamsEntity = PictureSelectorParamsEntity()
        selectorParamsEntity.maxSelectNum = 1
        selectorParamsEntity.minSelectNum = 1
        selectorParamsEntity.selectionMode = PictureConfig.SINGLE
        selectorParamsEntity.circleDimmedLayer = true
        selectorParamsEntity.showCropFrame = false
        selectorParamsEntity.showCropGrid = false
        selectorParamsEntity.cropW = 180
        selectorParamsEntity.cropH = 180
        selectorParamsEntity.ratioX = 1
        selectorParamsEntity.ratioY = 1
        MediaConfig.getInstance().openSelectImage(activity, selectorParamsEntity, object : MediaConfig.OnResultCallback {
            override fun onSelected(list: List<LocalMedia>) {
                // Uses the compressed file of the first selected item. If that file does not
                // exist, the chain stops silently and nothing is uploaded.
                val compressPath = list[0].compressPath
                if (FileUtils.isExist(compressPath)) {
                    uploadAvatarImage(compressPath)
                }
            }
        })
    }

    /**
     * Two requests in sequence: the first returns the base URL to upload to, and only inside its
     * callback is the file uploaded there. A null base URL ends the chain.
     */
    private fun uploadAvatarImage(imagePath: String) {
        val observable = ApiUtil.getApiService(activity).uploadUrlReading
        HttpManager.getInstance().doHttpRequest(activity, observable, object : HttpOnNextListener<String>() {
            override fun onNext(baseUrl: String?) {
                if (baseUrl != null) {
                    // The image is sent as a multipart part under the field name "file".
                    val uploadObservable = ApiUtil.getApiService(activity).uploadFile(baseUrl, HttpPart.getImagePart(imagePath, "file"))
                    HttpManager.getInstance().doHttpUpload(activity, uploadObservable, object : HttpOnNextListener<List<ServerUploadResultEntity>>() {
                        override fun onNext(list: List<ServerUploadResultEntity>?) {
                            if (list != null && list.isNotEmpty()) {
                                // Inside this object expression, javaClass is the anonymous
                                // listener's class, so the event is tagged with that class and not
                                // the fragment's. The whole result list goes out as JSON before
                                // the avatar is saved. An empty or null list stops here.
                                val messageCallBackEvent = MessageCallBackEvent(javaClass)
                                messageCallBackEvent.mMsg = Gson().toJson(list)
                                EventBusManager.getInstance().post(messageCallBackEvent)
                                // Only the first upload result is used. Its friendly_url becomes
                                // the new avatar, handed to the one-argument overload, which is
                                // distinct from the no-argument picker method.
                                val avatarUrl = list[0].friendly_url
                                updateAvatar(avatarUrl)
                            }
                        }
                    })
                }
            }
        }, true)
    }

    /**
     * Sends the new avatar URL to the server. The local cache and header change only after the
     * server answers, and the response string itself is not read.
     */
    private fun updateAvatar(avatarUrl: String) {
        val entity = UpdateAvatarEntity(avatarUrl)
        val observable = ApiUtil.getApiService(activity).updateAvatar(entity)
        HttpManager.getInstance().doHttpRequest(activity, observable, object : HttpOnNextListener<String>() {
            override fun onNext(entity: String) {
                // Writing the avatar back into the cached user means later initUserInfo calls also
                // show the new picture.
                val user = SpUtil.getUser()
                user.avatar = avatarUrl
                SpUtil.setUser(user)
                GlideUtil.loadImage(requireView().findViewById<NiceImageView>(R.id.civ_user_header), avatarUrl)
            }
        })
    }

    /**
     * Handles web frame and avatar events
     *
     * @param baseEvent received event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onEventReceiver(baseEvent: BaseEvent<*>?) {
        // Only a WebFrameEvent whose event is "updateUserInfo" triggers a refresh. Other web frame
        // events are ignored.
        if (baseEvent is WebFrameEvent) {
            val sendEventEntity = baseEvent.entity
            //the user's info have updated
            if ("updateUserInfo" == sendEventEntity.event) {
                //refresh user info
                getUserDetail(SpUtil.getUserId())
            }
        }else if (baseEvent is UploadAvatarImageEvent) {
            // Both avatar events reopen the same picker as tapping the header. Unlike the header
            // click, no isOtherLogin check is made here.
            updateAvatar()
        }else if (baseEvent is UpdateAvatarEvent) {
            updateAvatar()
        }
    }

    /**
     * 重新获取用户缓存信息
     */
    fun getUserDetail(userId: Long) {
        // Public so a refresh can be triggered from outside the fragment. It fetches the user by
        // id and replaces the cached copy.
        val observable = ApiUtil.getApiService(activity).getUserDetail(userId)
        HttpManager.getInstance().doHttpRequest(activity, observable, object : HttpOnNextListener<UserEntity>() {
            override fun onNext(userEntity: UserEntity?) {
                if (userEntity != null) {
                    // 保留本地保存的密码，接口返回的用户不带密码
                    userEntity.password = SpUtil.getUser().password
                    // The password is copied over before saving. setUser replaces the whole cached
                    // user, and initUserInfo then redraws the header from it.
                    SpUtil.setUser(userEntity)
                    initUserInfo()
                }
            }
        })
    }

    companion object {

        /**
         * Creates the fragment with no arguments bundle. All data comes from SpUtil and the server
         * once the view exists.
         */
        fun newInstance(): StudentMineFragment {
            return StudentMineFragment()
        }
    }
}
