package com.calvevan.lib.live.route.service

import android.content.Context

import com.alibaba.android.arouter.facade.annotation.Route
import com.calvevan.common.res.router.service.ILiveService
import com.project.common.utils.SpUtil
import com.calvevan.lib.live.mvp.activity.OpenLiveLoadingActivity
import com.ixdetia.educationroom.RoomManager
import com.ixdetia.educationroom.util.InitWebView
import com.ixdetia.educationroom.util.LogAarUtil

/**
 * ARouter resolves this path to this service.
 */
@Route(path = "/live/live_service", name = "直播服务")
class LiveServiceImpl : ILiveService {


    /**
     * Left empty; the room SDK is set up in initLiveConfig instead.
     */
    override fun init(context: Context?) {
    }

    /**
     * Sets the room SDK base URL (the platform's address, or the "liveDomain" setting), log utility
     * and WebView; openLive does not call this itself.
     */
    override fun initLiveConfig(context: Context) {
        // the "liveDomain" setting, where one is stored (as SpUtil's "appDomain" for the app's own server)
        RoomManager.getInstance().setBaseUrl(SpUtil.getData("liveDomain").takeUnless { it.isNullOrEmpty() }
                ?: "https://api3tclass.3ttech.cn")
        LogAarUtil.initLogUtil(context)
        InitWebView.getInstance().initView(context)
    }

    override fun openLive(context: Context, classId: String) {
        OpenLiveLoadingActivity.open(context, classId)
    }
}
