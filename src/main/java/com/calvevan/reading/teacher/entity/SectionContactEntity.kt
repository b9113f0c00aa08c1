/*
 * Wraps a ContactsEntity for a sectioned list: one constructor builds a titled header row, the
 * other builds an item row around one contact.
 */
package com.calvevan.reading.teacher.entity

import com.chad.library.adapter.base.entity.SectionEntity

class SectionContactEntity : SectionEntity<ContactsEntity> {

    var zhedie = false

    constructor(isHeader: Boolean, headerTitle: String) : super(isHeader, headerTitle) {

    }

    constructor(contactEntity: ContactsEntity) : super(contactEntity) {

    }

}
