/*
 * A school's id and name plus the code and name of its province, city and district.
 */
package com.calvevan.common.res.entity

import java.io.Serializable

/**
 * 学校
 */
class SchoolEntity : Serializable {
  var id: Long = 0
  var name: String = ""
  var provinceCode: String? = null
  var provinceName: String? = null
  var cityCode: String? = null
  var cityName: String? = null
  var areaCode: String? = null
  var areaName: String? = null
}
