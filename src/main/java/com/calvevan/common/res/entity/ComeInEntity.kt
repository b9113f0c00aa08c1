package com.calvevan.common.res.entity

/**
 * 进入班级
 */
class ComeInEntity(var userId: Long, var classId: Long)
