/*
 * Immutable record of one attached file: its path and numeric type, with source and owner
 * identifiers.
 */
package com.calvevan.reading.composition.entity

data class EnclosureAddForm(
        val appId: Long,
        val createrId: Long,
        val currentAppId: Long,
        val currentUserId: Long,
        val fileType: Long,
        val fromId: Long,
        val fromType: Long,
        val path: String
)
