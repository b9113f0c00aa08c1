package com.calvevan.webframework.event

import com.project.common.base.BaseEvent

/**
 * 用户信息已按 H5 的要求重新取回并保存
 */
class UpdateUserInfoEvent(from: Class<*>) : BaseEvent<Any>(from)
