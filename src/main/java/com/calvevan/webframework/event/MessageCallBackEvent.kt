/*
 * BaseEvent subclass typed to String, constructed with the Class passed in.
 */
package com.calvevan.webframework.event

import com.project.common.base.BaseEvent

class MessageCallBackEvent(from: Class<*>) : BaseEvent<String>(from) {
}
