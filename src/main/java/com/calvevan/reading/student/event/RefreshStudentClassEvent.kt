/*
 * Event requesting a class refresh, which the contacts fragment posts from onRefresh.
 */
package com.calvevan.reading.student.event

import com.project.common.base.BaseEvent

class RefreshStudentClassEvent(from: Class<Any>) : BaseEvent<Any>(from)
