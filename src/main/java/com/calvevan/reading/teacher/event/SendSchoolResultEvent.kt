/*
 * Event that carries a mutable SchoolEntity along with the sender class passed to BaseEvent.
 */
package com.calvevan.reading.teacher.event

import com.project.common.base.BaseEvent
import com.calvevan.common.res.entity.SchoolEntity

class SendSchoolResultEvent(from: Class<Any>, var schoolEntity: SchoolEntity): BaseEvent<Any>(from){
}
