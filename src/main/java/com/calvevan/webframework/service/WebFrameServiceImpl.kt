/*
 * Router-registered service that other modules use to reach the web pages. onCallBack walks the
 * activity stack from the top to the first live web page whose bridge holds a pending handler,
 * then pushes the result into that page. openDebugPage opens the configuration screen.
 */
package com.calvevan.webframework.service

import android.content.Context

import com.alibaba.android.arouter.facade.annotation.Route
import com.jess.arms.integration.AppManager
import com.calvevan.common.res.router.service.IWebFrameService
import com.calvevan.webframework.ConfigActivity
import com.calvevan.webframework.WebPageActivity

/**
 * 网页框架服务：原生页面把结果交回打开它的 H5 页面，打开调试页面
 */
@Route(path = "/webframe/service/WebFrameService", name = "网页框架服务")
class WebFrameServiceImpl : IWebFrameService {

    private var context: Context? = null

    override fun init(context: Context?) {
        this.context = context
    }

    /**
     * 把结果交给最上面一个正在等待原生结果的网页（它最近一次异步调用的回调）。
     * 用 setProgressData 交回，页面的回调保留，同一次调用可以陆续收到多个结果（如测评的 "start"、"complete"）。
     */
    override fun onCallBack(data: String?) {
        val activityList = AppManager.getAppManager().activityList ?: return
        // Walking from the end reaches the most recently added activity first, so with two web
        // pages stacked the upper one gets the result and the lower one is left alone.
        for (i in activityList.indices.reversed()) {
            val activity = activityList[i]
            if (activity is WebPageActivity && !activity.isFinishing) {
                val jsApi = activity.getWebPageFrgment()?.getJsApi()
                if (jsApi?.handler != null) {
                    jsApi.setProgressData(data)
                    return
                }
            }
        }
    }

    /**
     * 打开调试页面（切换服务器地址、打开任意网页）
     */
    override fun openDebugPage() {
        // Falls back from the context given to init, to the top activity, then to the application;
        // if all three are null, nothing opens.
        val ctx = context ?: AppManager.getAppManager().topActivity ?: AppManager.getAppManager().application ?: return
        ConfigActivity.startActivity(ctx)
    }
}
