/*
 * One region entry: a code and display name, both empty by default.
 */
package com.calvevan.common.res.entity

/**
 * 省、市、区县（三级共用）
 */
class ProvinceEntity {
  var code: String = ""
  var name: String = ""
}
