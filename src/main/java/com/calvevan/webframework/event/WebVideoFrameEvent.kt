package com.calvevan.webframework.event

import com.project.common.base.BaseEvent
import com.calvevan.webframework.entity.VideoEventEntity

/**
 * H5 页面要求原生播放视频（terminalVideoPlayer）：entity 为标清和高清地址
 */
class WebVideoFrameEvent(from: Class<*>, val entity: VideoEventEntity) : BaseEvent<Any>(from)
