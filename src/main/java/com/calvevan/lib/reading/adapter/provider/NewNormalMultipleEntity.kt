/*
 * Base list entry that holds a type number and a list that starts empty.
 */
package com.calvevan.lib.reading.adapter.provider

/**
 * type+list
 */
open class NewNormalMultipleEntity<T>(val type: Int) {

    val listData: ArrayList<T> = ArrayList()
}
