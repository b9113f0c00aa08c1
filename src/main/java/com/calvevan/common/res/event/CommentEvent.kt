/*
 * Event that carries an optional image path and an annotation type, tagged with the class that
 * sent it.
 */
package com.calvevan.common.res.event

import com.project.common.base.BaseEvent
import com.calvevan.common.res.utils.AnnotationType

class CommentEvent(from: Class<*>, var imagePath: String?, var type: AnnotationType) : BaseEvent<Any>(from)
