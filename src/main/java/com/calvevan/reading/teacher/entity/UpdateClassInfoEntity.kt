/*
 * Carries a class name and image; both have defaults, so either may be omitted.
 */
package com.calvevan.reading.teacher.entity

data class UpdateClassInfoEntity(var className: String = "", var classImg: String = "")
