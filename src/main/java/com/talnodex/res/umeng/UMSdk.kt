/*
 * Sends a custom event with string attributes to Umeng analytics, dropping the call without error
 * when the context is null or the event id is empty.
 */
package com.talnodex.res.umeng

import android.content.Context
import com.umeng.analytics.MobclickAgent

/**
 * 友盟统计：自定义事件上报
 */
object UMSdk {

    /**
     * eventId 为友盟后台配置的事件 id，map 为事件属性
     */
    @JvmStatic
    fun sendEvent(context: Context?, eventId: String, map: Map<String, String>) {
        if (context == null || eventId.isEmpty()) {
            return
        }
        MobclickAgent.onEvent(context.applicationContext, eventId, map)
    }
}
