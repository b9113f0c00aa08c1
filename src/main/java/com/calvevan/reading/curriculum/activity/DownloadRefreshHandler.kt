package com.calvevan.reading.curriculum.activity

import android.os.Handler
import android.os.Message

import com.project.common.view.TRecyclerView
import com.calvevan.curriculum.R

import java.lang.ref.WeakReference

/**
 * The no-argument Handler uses the creating thread's looper. The weak reference keeps queued
 * messages from holding the activity, and messages that arrive after it is gone are dropped.
 */
class DownloadRefreshHandler(activity: CurriculumDownloadUndoneActivity) : Handler() {
    val mActivty = WeakReference<CurriculumDownloadUndoneActivity>(activity)
    val map = HashMap<Int, TimeCheck>()
    override fun handleMessage(msg: Message?) {
        super.handleMessage(msg)
        val activity = mActivty.get()
        if (null != activity) {
            when (msg!!.what) {
                0 -> {
                    // throttled refresh of a single item
                    removeMessages(0, msg.obj)
                    var getpos = msg.obj as Int
                    if (!map.containsKey(getpos))
                        // There is one TimeCheck per position, so throttling is per item. Entries
                        // are never removed.
                        map[getpos] = TimeCheck()
                    val timeCheck = map[getpos]!!
                    // At most one notify per position per second. Updates inside that window are
                    // dropped, not deferred.
                    if (!timeCheck.isQuick) {
                        activity?.findViewById<TRecyclerView<*>>(R.id.recycleview)?.quickAdapter!!.notifyItemChanged(getpos)
                    }
                }
                // This forces an immediate refresh past the throttle and cancels pending 0 and 2
                // messages for that position.
                1 -> {
                    removeMessages(0, msg.obj)
                    removeMessages(2, msg.obj)
                    activity?.findViewById<TRecyclerView<*>>(R.id.recycleview)?.quickAdapter!!.notifyItemChanged(msg.obj as Int)

                }
                2 -> {
                    removeMessages(0, msg.obj)
                    // This clears every pending 2, not only this position's.
                    removeMessages(2)
                }
            }
        }
    }

}
