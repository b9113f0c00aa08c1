/*
 * Adapter item for a multi-type list, carrying an ordered string-to-long map and an optional
 * fragment manager.
 */
package com.calvevan.reading.student.entity

import android.support.v4.app.FragmentManager

import com.calvevan.lib.reading.adapter.provider.NewNormalMultipleEntity

import java.util.LinkedHashMap

/**
 * The constructor argument is passed straight to the base class as the item type.
 */
class RecommendBooksMultipleEntity constructor(recommendBooksType: Int): NewNormalMultipleEntity<Any>(recommendBooksType) {
     /**
      * LinkedHashMap keeps insertion order when iterated.
      */
     var recommendBooksMap = LinkedHashMap<String, Long>()
     /**
      * Stays null until a caller assigns it.
      */
     var fragmentManager: FragmentManager? = null
}
