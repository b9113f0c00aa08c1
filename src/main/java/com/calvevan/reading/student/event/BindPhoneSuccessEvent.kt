/*
 * Event posted with its sender class to signal a successful phone bind.
 */
package com.calvevan.reading.student.event

import com.project.common.base.BaseEvent

class BindPhoneSuccessEvent(from: Class<*>) : BaseEvent<Any>(from)
