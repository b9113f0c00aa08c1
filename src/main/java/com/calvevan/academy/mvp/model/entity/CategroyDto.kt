package com.calvevan.academy.mvp.model.entity

/**
 * relateDtos is the only var, so its list can be replaced after construction.
 */
data class CategroyDto(
    val appId: Int,//应用编号
    val category: String,//题目分类
    val createTime: String,//创建时间
    val createrId: Long,//创建者
    val deleteMark: Boolean,//是否删除
    val id: Long,
    val questionId: Long,//题目id
    var relateDtos: List<RelateDto>,
    val updateTime: String//更新时间
)
