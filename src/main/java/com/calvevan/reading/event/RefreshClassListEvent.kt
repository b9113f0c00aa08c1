/*
 * An event type that carries nothing beyond the sender class it passes to BaseEvent.
 */
package com.calvevan.reading.event

import com.project.common.base.BaseEvent

class RefreshClassListEvent(from: Class<Any>) : BaseEvent<Any>(from)
