/*
 * An id and name pair, with the name empty by default.
 */
package com.calvevan.common.res.entity

/**
 * 学段（小学、初中、高中）
 */
class TermEntity {
  var id: Long = 0
  var name: String = ""
}
