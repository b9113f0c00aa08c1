package com.calvevan.reading.curriculum.event

import com.project.common.base.BaseEvent

/**
 * 文件描述：显示悬浮窗
 */
class ShowFloatWindowEvent (from: Class<Any>) :BaseEvent<Any>(from)
