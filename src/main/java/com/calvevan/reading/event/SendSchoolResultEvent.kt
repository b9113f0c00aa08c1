/*
 * An event that carries a SchoolEntity along with the sender class given to BaseEvent;
 * schoolEntity stays writable after construction.
 */
package com.calvevan.reading.event

import com.project.common.base.BaseEvent
import com.calvevan.common.res.entity.SchoolEntity

class SendSchoolResultEvent(from: Class<Any>, schoolEntity: SchoolEntity) : BaseEvent<Any>(from) {

    /**
     * 学校
     */
    var schoolEntity = schoolEntity

}
