/*
 * Per-application startup hook that initialises the speech SDK and the audio recorder.
 */
package com.calvevan.reading.readaloud.app

import android.app.Application
import android.content.Context

import com.iflytek.cloud.SpeechUtility
import com.jess.arms.base.delegate.AppLifecycles
import com.project.common.utils.SpUtil
import com.zlw.main.recorderlib.RecordManager

class AppLifecyclesImpl : AppLifecycles {

    override fun onCreate(application: Application) {
        SpUtil.init(application)
        // Both SDKs are initialised only when the stored protocol flag is true. If it is not,
        // neither is set up at launch.
        if(SpUtil.getBoolean("protocol")) {
            SpeechUtility.createUtility(application, "appid=" + "YOUR_IFLYTEK_APP_ID");
            //语音录制的初始化
            RecordManager.getInstance().init(application, false)
        }
    }

    override fun onTerminate(application: Application) {}

    /**
     * No work is done while the base context is attached.
     */
    override fun attachBaseContext(base: Context) {}

}
