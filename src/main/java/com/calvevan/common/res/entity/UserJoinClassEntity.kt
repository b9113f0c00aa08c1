package com.calvevan.common.res.entity

/**
 * 申请加入班级：masterId 为申请人，slaveId 为班级
 */
class UserJoinClassEntity {
  var masterId: Long = 0
  var slaveId: Long = 0
}
