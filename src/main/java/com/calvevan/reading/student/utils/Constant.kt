/*
 * Holds the shared integer type codes and string keys; callers can read them but cannot change
 * them.
 */
package com.calvevan.reading.student.utils

/**
 * Each property starts at 0 or "" and gets its real value in init, which runs the first time the
 * object is used, so outside code only ever sees the assigned values.
 */
object Constant {
    var TYPE_BANNER = 0
        /**
         * A private setter allows only the init block below to assign the value.
         */
        private set
    var TYPE_MODULE = 0
        private set
    var TYPE_GUIDE_VIDEO = 0
        private set
    var TYPE_MUST_READ = 0
        private set
    var TYPE_FAMOUS = 0
        private set
    var TYPE_FAIRY_TALES = 0
        private set
    var TYPE_BOOK_LIST = 0
        private set
    var TYPE_INTEREST_HISTORY = 0
        private set
    var TYPE_SECRET_WORLD = 0
        private set
    var TYPE_GREAT_DISCOVERY = 0
        private set
    var TYPE_DETECTIVE = 0
        private set
    var TYPE_PICTURE_PLANET = 0
        private set
    var TYPE_PARTNERS_READING = 0
        private set
    var TYPE_BALLOON_NAVIGATION = 0
        private set
    var TYPE_AI_COMPOSITION = 0
        private set
    var TYPE_RECOMMEND_BOOKS = 0
        private set
    var TITLE = ""
        private set
    var CATEGORYPARENTID = ""
        private set
    var RECOMMENDTYPEID = ""
        private set
    var TERMCODE = ""
        private set
    var CLASSID = ""
        private set
    var USERID = ""
        private set
    var EBOOKFLAG = ""
        private set

    init {
        // The codes form two runs that each rise by one, so every code differs from all the
        // others.
        TYPE_BANNER = 65281
        TYPE_MODULE = 65282
        TYPE_GUIDE_VIDEO = 65283
        TYPE_MUST_READ = 65284
        TYPE_FAMOUS = 65285
        TYPE_FAIRY_TALES = 65286
        TYPE_BOOK_LIST = 65287
        TYPE_INTEREST_HISTORY = 65288
        TYPE_SECRET_WORLD = 65289
        TYPE_GREAT_DISCOVERY = 1044496
        TYPE_DETECTIVE = 1044497
        TYPE_PICTURE_PLANET = 1044498
        TYPE_PARTNERS_READING = 1044499
        TYPE_BALLOON_NAVIGATION = 1044500
        TYPE_AI_COMPOSITION = 1044501
        TYPE_RECOMMEND_BOOKS = 1044502
        // These string keys match the property names in camel case.
        TITLE = "title"
        CATEGORYPARENTID = "categoryParentId"
        RECOMMENDTYPEID = "recommendTypeId"
        TERMCODE = "termCode"
        CLASSID = "classId"
        USERID = "userId"
        EBOOKFLAG = "ebookFlag"
    }
}
