/*
 * Event whose string type the video activity matches to pause or resume playback.
 */
package com.calvevan.interactive.event

class VideoEvent(val eventType: String)
