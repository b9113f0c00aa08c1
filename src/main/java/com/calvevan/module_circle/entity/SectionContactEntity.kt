/*
 * Wraps either a header title or one contact as a row of a sectioned list.
 */
package com.calvevan.module_circle.entity

import com.chad.library.adapter.base.entity.SectionEntity

class SectionContactEntity: SectionEntity<ContactsEntity> {
    constructor(isHeader: Boolean, headerTitle:String)
            : super(isHeader, headerTitle)
    /**
     * Item row, carrying the contact as its payload.
     */
    constructor(contactEntity: ContactsEntity): super(contactEntity)
}
