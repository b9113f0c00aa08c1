/*
 * Event carrying an enable flag, which the fragments below apply to their pull-to-refresh.
 */
package com.calvevan.reading.student.event

import com.project.common.base.BaseEvent

class RefreshEnableEvent(from: Class<*>, enable: Boolean) : BaseEvent<Any>(from) {
    var enable = true

    init {
        this.enable = enable
    }
}
