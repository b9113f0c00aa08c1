/*
 * Event posted with its sender class to request a class-list refresh.
 */
package com.calvevan.reading.student.event

import com.project.common.base.BaseEvent

class RefreshClassListEvent(from: Class<Any>) : BaseEvent<Any>(from)
