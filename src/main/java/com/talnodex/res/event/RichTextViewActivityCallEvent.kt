/*
 * Deprecated BaseEvent subclass typed to String, constructed with the Class passed in.
 */
package com.talnodex.res.event

import com.project.common.base.BaseEvent

@Deprecated("not use")
class RichTextViewActivityCallEvent(c: Class<*>):BaseEvent<String>(c){
}
