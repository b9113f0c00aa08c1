/*
 * Pairs a text name with an integer type code in a mutable data holder.
 */
package com.calvevan.reading.composition.entity

data class TypeEntity(
        var name :String,
        var type:Int)
