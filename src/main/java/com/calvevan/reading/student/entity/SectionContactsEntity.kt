/*
 * Models one row of a sectioned list: either a header string or a ContactsEntity item.
 */
package com.calvevan.reading.student.entity

import com.chad.library.adapter.base.entity.SectionEntity

class SectionContactsEntity : SectionEntity<ContactsEntity> {

    /**
     * Starts false for headers and items alike.
     */
    var zhedie: Boolean = false

    constructor(isHeader: Boolean, header: String) : super(isHeader, header)

    constructor(entity: ContactsEntity) : super(entity)

}
