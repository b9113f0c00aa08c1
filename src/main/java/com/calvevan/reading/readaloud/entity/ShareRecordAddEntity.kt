/*
 * Bundles five read-only values for a share record, all required at construction.
 */
package com.calvevan.reading.readaloud.entity

class ShareRecordAddEntity constructor(
        val createrId : Long,
        val fromId : Long,
        val fromType : Int,
        val path : String,
        val targetType : Int
)
