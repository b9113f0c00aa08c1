/*
 * Pairs an int type with an item list.
 */
package com.calvevan.reading.teacher.entity

import android.support.v4.app.FragmentManager

data class BaseMultiEntity<T>(var type: Int, var list: List<T> = arrayListOf()) {
    /**
     * Excluded from equals and copy.
     */
    var fragmentManager: FragmentManager? = null

}
