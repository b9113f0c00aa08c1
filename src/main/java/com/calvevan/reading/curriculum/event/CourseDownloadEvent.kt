package com.calvevan.reading.curriculum.event

import com.project.common.base.BaseEvent

/**
 * 课程下载EVENtBus
 */
class CourseDownloadEvent(from: Class<Any>) : BaseEvent<Any>(from)
