/*
 * Holds the class's id, name, alias, image and code; isCreateSuccess tells whether addStatus
 * explains a failure.
 */
package com.calvevan.common.res.entity

import java.io.Serializable

/**
 * 创建班级结果；创建失败时 addStatus：1、3 班级已存在可申请加入，2 已在此班
 */
class CreateClassResultEntity : Serializable {
  var id: Long = 0
  var name: String? = null
  var alias: String? = null
  var image: String? = null
  var code: String? = null
  var isCreateSuccess: Boolean = false
  var addStatus: Int = 0
}
