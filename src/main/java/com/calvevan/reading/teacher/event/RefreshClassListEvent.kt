/*
 * Event with no payload; only its sender class reaches BaseEvent.
 */
package com.calvevan.reading.teacher.event

import com.project.common.base.BaseEvent

class RefreshClassListEvent(from: Class<Any>): BaseEvent<Any>(from) {
}
