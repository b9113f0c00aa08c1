package com.calvevan.common.res.entity

import java.io.Serializable

/**
 * 学校
 */
class SchoolEntity : Serializable {
  var id: Long = 0
  var name: String = ""
  var provinceName: String? = null
  var cityName: String? = null
  var areaName: String? = null
}
