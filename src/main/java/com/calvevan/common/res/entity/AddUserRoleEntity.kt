package com.calvevan.common.res.entity

/**
 * 设置用户角色；roleId 1 学生，2 老师
 */
class AddUserRoleEntity(var userId: Long, var roleId: Int)
