/*
 * Generic event type that forwards its Class token unchanged to BaseEvent.
 */
package com.calvevan.lib.reading.event

import com.project.common.base.BaseEvent

class PublishReadingBannerEvent<T>(clazz: Class<T>) : BaseEvent<T>(clazz)
