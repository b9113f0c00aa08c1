package com.calvevan.module_circle.entity

/**
文件描述：
选择成员添加实体类
 */
data class SelectAddUserEntity(
    var userIds: ArrayList<Long>,// 选择用户id数组
    var circleId: Long // 课堂id
)
