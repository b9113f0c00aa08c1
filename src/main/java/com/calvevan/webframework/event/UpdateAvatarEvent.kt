/*
 * BaseEvent subclass typed to Any, constructed with the Class passed in.
 */
package com.calvevan.webframework.event

import com.project.common.base.BaseEvent

class UpdateAvatarEvent(from:Class<*>) :BaseEvent<Any>(from){
}
