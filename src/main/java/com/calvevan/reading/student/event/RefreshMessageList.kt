package com.calvevan.reading.student.event

import com.project.common.base.BaseEvent

/**
 * 消息中心列表刷新
 */
class RefreshMessageList(from: Class<Any>) : BaseEvent<Any>(from)
