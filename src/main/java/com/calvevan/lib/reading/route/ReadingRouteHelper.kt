/*
 * Opens the reading screens. toReading passes task data in a Bundle to a native route. The list
 * and detail methods build H5 URLs that include the stored role id and open them in a web page
 * activity. backToInPlace works through the shared activity stack under a lock. It finishes
 * activities from the top until canFinish rejects one, and then it posts two events.
 */
package com.calvevan.lib.reading.route

import android.content.Context
import android.os.Bundle
import android.util.Log

import com.jess.arms.integration.AppManager
import com.jess.arms.integration.EventBusManager
import com.project.common.api.Api
import com.project.common.utils.SpUtil
import com.calvevan.common.res.router.RouterUtil
import com.calvevan.common.res.utils.WebRoute
import com.calvevan.lib.reading.event.PublishReadingWorkEvent
import com.calvevan.webframework.WebPageActivity
import com.talnodex.res.event.BackToInPlaceEvent

object ReadingRouteHelper {

    fun toReading(readingTaskId: Long, minScore: Int, textId: Long, textName: String) {
        val bundle = Bundle()
        bundle.putInt("from", 3)
        bundle.putLong("readingTaskId", readingTaskId)
        bundle.putInt("minScore", minScore)
        bundle.putLong("textId", textId)
        bundle.putString("textName", textName)
        RouterUtil.navigation("/readaloud/ReadAloud", bundle)
    }

    fun toReadingList(context: Context, userId: Long, fromPager: Int) {
        val intoPage = "/new-qdreading-read/#/read-list?shareFlg=1&userId=$userId&role=${SpUtil.getRoleId()}&from_pager=$fromPager"
        WebPageActivity.openWebPage(context, Api.H5_DOMAIN + intoPage)
    }

    //跳转点读详情
    fun toReadingDetail(context: Context, readingId: Long, fromPager: Int) {
        // The query parameters are joined straight after the route constant, and no separator is
        // added here.
        val intoPage = "${WebRoute.ROUTE_READ_ALOUD_DETAIL}recordId=$readingId&role=${SpUtil.getRoleId()}&from_pager=$fromPager"
        WebPageActivity.openWebPage(context, intoPage)
    }

    // Finishes activities from the top of the stack until one that must stay is reached
    fun backToInPlace() {
        synchronized(AppManager::class.java) {
            val activities = AppManager.getAppManager().activityList
            // asReversed is a live view, so iterator.remove also removes each finished activity
            // from activityList itself, starting from the most recent one.
            val iterator = activities.asReversed().iterator()
            while (iterator.hasNext()) {
                val next = iterator.next()
                val simpleName = next.javaClass.simpleName.intern()
                Log.e("backToInPlace", "backToInPlace: $simpleName")
                // The events are posted only when a kept activity is reached. If every activity
                // can be finished, all of them are closed and nothing is posted.
                if (!canFinish(simpleName)) {
                    EventBusManager.getInstance().post(PublishReadingWorkEvent())
                    EventBusManager.getInstance().post(BackToInPlaceEvent())
                    return
                } else {
                    next.finish()
                    iterator.remove()
                }
            }
        }
    }

    private fun canFinish(className: String): Boolean {
        // The first three names match as substrings, so a name such as "StudentMainActivityX" is
        // also kept. The rest must equal the simple name exactly.
        return (!className.contains("StudentMainActivity")
                && !className.contains("ReadAloudHomeActivity")
                && !className.contains("TeacherClassDetailActivity")
                && !className.contentEquals("UserWorksListActivity")
                && !className.contentEquals("TeacherMessageListActivity")
                && !className.contentEquals("TeacherMessageListActivity")
                && !className.contentEquals("TeacherMainActivity"))
    }
}
