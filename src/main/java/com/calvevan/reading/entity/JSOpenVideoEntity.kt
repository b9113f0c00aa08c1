/*
 * Immutable data class of eight fields, with equals, hashCode, toString and copy generated from
 * them.
 */
package com.calvevan.reading.entity

data class JSOpenVideoEntity (
        val id:Long,
        val name:String,
        val url:String,
        val courseId:String,
        val courseName:String,
        val courseTag:String,
        val buyTag:Boolean,
        val auditionFlag:Boolean
)
