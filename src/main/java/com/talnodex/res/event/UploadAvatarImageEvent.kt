/*
 * BaseEvent subclass typed to Any, built from the given Class.
 */
package com.talnodex.res.event

import com.project.common.base.BaseEvent

class UploadAvatarImageEvent (from: Class<*>): BaseEvent<Any>(from) {
}
