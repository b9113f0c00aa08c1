/*
 * Adds a fragment manager slot to a typed multiple-item entity.
 */
package com.calvevan.reading.teacher.entity

import android.support.v4.app.FragmentManager
import com.calvevan.lib.reading.adapter.provider.NewNormalMultipleEntity

/**
 * The type argument goes straight to the parent constructor.
 */
class RecommendBooksEntity(type: Int) : NewNormalMultipleEntity<Any>(type) {

    /**
     * Starts as null and stays null until it is assigned.
     */
    var fragmentManager: FragmentManager? = null
}
