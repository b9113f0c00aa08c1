/*
 * Request body naming creator, organization, class name, year, term and product type.
 */
package com.calvevan.common.res.entity

/**
 * 创建班级的请求参数
 */
class CreateClassEntity {
  var createrId: Long = 0
  var organizationId: Long = 0
  var name: String? = null
  var yearClass: Int = 0
  var termId: Long = 0
  var productType: Int = 0
}
