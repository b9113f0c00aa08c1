package com.calvevan.webframework.event

import com.project.common.base.BaseEvent
import com.calvevan.webframework.entity.SendEventEntity

/**
 * H5 页面发出（sendEvent）或发往 H5 页面的事件：网页收到后调用页面的 entity.event 方法，参数为 entity.args
 */
class WebFrameEvent(from: Class<*>, val entity: SendEventEntity) : BaseEvent<Any>(from)
