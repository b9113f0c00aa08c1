package com.calvevan.common.res.entity

import java.io.Serializable

/**
 * 班级（也用于年级列表：id 为年级 id，name 为年级名，grades 为入学年份）
 * status: 0 申请中，5 已加入；applicationId 为加入班级申请的 id；productType 0 为本应用的班级
 */
class ClassEntity : Serializable {
  var id: Long = 0
  var name: String = ""
  var alias: String? = null
  var image: String? = null
  var code: String? = null
  var grades: String = ""
  var studentCount: Int? = null
  var teacherCount: Int? = null
  var status: Int? = null
  var applicationId: Long = 0
  var createrId: Long = 0
  var productType: Int = 0

  //本地选中状态，不参与接口
  @Transient
  var isChecked: Boolean = false
}
