package com.calvevan.reading.curriculum.event

import com.project.common.base.BaseEvent

/**
 * 文件描述：
 * 刷新课程动态列表
 */
class RefreshDynamicList (from: Class<Any>) : BaseEvent<Any>(from)
