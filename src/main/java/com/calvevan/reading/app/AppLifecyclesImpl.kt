/*
 * Startup hooks for the application, registered with the framework. attachBaseContext installs
 * MultiDex. onCreate records the byte order, sets up crash collection, preferences and ARouter,
 * and then starts the third-party SDKs only when the "protocol" preference is true. The SDK setup
 * sits in a companion function, so it can also run later without a new onCreate.
 */
package com.calvevan.reading.app

import android.app.Application
import android.content.Context
import android.support.multidex.MultiDex

import com.adhoc.adhocsdk.AdhocConfig
import com.adhoc.adhocsdk.AdhocTracker
import com.alibaba.android.arouter.launcher.ARouter
import com.jess.arms.base.delegate.AppLifecycles
import com.project.common.utils.SpUtil
import com.calvevan.common.res.utils.AppConfig
import com.calvevan.reading.R
import com.calvevan.reading.crash.CrashCollectHandler
import com.calvevan.reading.share.entity.ShareEntity
import com.calvevan.reading.share.service.ShareService
import com.tencent.bugly.crashreport.CrashReport
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure

import java.nio.ByteOrder

class AppLifecyclesImpl : AppLifecycles {
    override fun attachBaseContext(base: Context) {
        MultiDex.install(base)
    }


    override fun onCreate(application: Application) {
        // Stores whether the device's native byte order is big-endian in the shared AppConfig.
        AppConfig.isBigEnding = ByteOrder.nativeOrder() == ByteOrder.BIG_ENDIAN
        CrashCollectHandler.instances.init(application)
        // SpUtil must be initialised before the "protocol" flag is read below.
        SpUtil.init(application)
        ARouter.init(application)

        if (SpUtil.getBoolean("protocol")) {
            sanFang(application)

            AdhocTracker.init(application, AdhocConfig.defaultConfig()
                    .appKey("YOUR_ADHOC_APP_KEY")
                    .enableDebugAssist(false))
        }
    }

    companion object {
        /**
         * Starts Bugly crash reporting, starts Umeng with channel "zhl" and automatic page
         * collection, and passes the WeChat, QQ and Weibo keys to ShareService. Calling it more
         * than once repeats each SDK's init.
         */
        fun sanFang(application: Application) {
            val bugKey = "YOUR_BUGLY_APP_ID"
            CrashReport.initCrashReport(application, bugKey, true)


            val key = "YOUR_UMENG_APP_KEY"
            // The last argument is the push secret, left empty here.
            UMConfigure.init(application, key, "zhl", UMConfigure.DEVICE_TYPE_PHONE, "")
            //选用AUTO页面采集模式
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)


            val shareEntity = ShareEntity()
            shareEntity.packageName = "com.calvevan.reading"
            shareEntity.logo = R.mipmap.ic_launcher
            shareEntity.setWxKeyValue("YOUR_WX_APP_ID", "YOUR_WX_APP_SECRET")
            shareEntity.setQqKeyValue("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY")
            shareEntity.setWbKeyValue("YOUR_WB_APP_KEY", "YOUR_WB_APP_SECRET")
            ShareService.getInstance().initShare(shareEntity)
        }
    }

    override fun onTerminate(application: Application) {}
}
