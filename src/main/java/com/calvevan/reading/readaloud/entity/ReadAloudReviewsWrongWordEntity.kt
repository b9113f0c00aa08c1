/*
 * Holds one reviewed word as four Int values and two strings; only chn_char is mutable, defaulting
 * to empty.
 */
package com.calvevan.reading.readaloud.entity

class ReadAloudReviewsWrongWordEntity(val overall: Int,
                                      var chn_char: String = "",
                                      val char: String,
                                      val tone: Int,
                                      val phn: Int,
                                      val tonescore: Int){
    /**
     * Prints all six fields, with both strings wrapped in single quotes.
     */
    override fun toString(): String {
        return "ReadAloudReviewsWrongWordEntity(overall=$overall, chn_char='$chn_char', char='$char', tone=$tone, phn=$phn, tonescore=$tonescore)"
    }


}
