/*
 * One applicant's name, phone, avatar and request time, with the application's review status.
 */
package com.calvevan.common.res.entity

/**
 * 班级的加入申请；status：0 待审核，1 已同意，2 已拒绝，3 已过期
 */
class ClassManageEntity {
  var applicationId: Long = 0
  var fullName: String? = null
  var mobilePhone: String? = null
  var avatar: String? = null
  var createTime: String? = null
  var status: Int = 0
}
