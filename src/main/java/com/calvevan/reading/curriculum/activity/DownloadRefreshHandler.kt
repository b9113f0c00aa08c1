/*
 * Refreshes single rows of a download list from messages whose obj is the row position, and
 * throttles progress redraws per row. Messages that arrive after the activity is gone are ignored.
 */
package com.calvevan.reading.curriculum.activity

import android.os.Handler
import android.os.Message

import com.project.common.view.TRecyclerView
import com.calvevan.curriculum.R

import java.lang.ref.WeakReference

class DownloadRefreshHandler(activity: CurriculumDownloadUndoneActivity) : Handler() {
    /**
     * Held weakly so queued messages do not keep the activity alive.
     */
    val mActivty = WeakReference<CurriculumDownloadUndoneActivity>(activity)
    /**
     * Holds one TimeCheck per row position, created on that row's first PROGRESS.
     */
    val map = HashMap<Int, TimeCheck>()
    override fun handleMessage(msg: Message?) {
        super.handleMessage(msg)
        val activity = mActivty.get()
        if (null != activity) {
            when (msg!!.what) {
                PROGRESS -> {
                    // throttled refresh of a single item
                    removeMessages(PROGRESS, msg.obj)
                    var position = msg.obj as Int
                    if (!map.containsKey(position))
                        map[position] = TimeCheck()
                    val timeCheck = map[position]!!
                    if (!timeCheck.isQuick) {
                        activity?.findViewById<TRecyclerView<*>>(R.id.recycleview)?.quickAdapter!!.notifyItemChanged(position)
                    }
                }
                PAUSE -> {
                    // Pause cancels this row's queued updates and redraws it at once, bypassing
                    // the throttle.
                    removeMessages(PROGRESS, msg.obj)
                    removeMessages(COMPLETE, msg.obj)
                    activity?.findViewById<TRecyclerView<*>>(R.id.recycleview)?.quickAdapter!!.notifyItemChanged(msg.obj as Int)

                }
                COMPLETE -> {
                    removeMessages(PROGRESS, msg.obj)
                    // Clears this row's pending progress and every queued COMPLETE for any row,
                    // with no redraw.
                    removeMessages(COMPLETE)
                }
            }
        }
    }

}
