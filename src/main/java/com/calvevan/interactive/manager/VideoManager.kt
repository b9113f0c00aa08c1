/*
 * Pauses or resumes the playing video from anywhere by posting a VideoEvent on the event bus,
 * without touching the player directly.
 */
package com.calvevan.interactive.manager

import com.jess.arms.integration.EventBusManager
import com.calvevan.interactive.event.VideoEvent

object VideoManager {

    fun pauseVideo() {
        EventBusManager.getInstance().post(VideoEvent("pause_video"))
    }

    fun resumeVideo() {
        EventBusManager.getInstance().post(VideoEvent("resume_video"))
    }

}
