package com.calvevan.poems.entitiy

/**
 * 已学详情
 */
class PoemsLearnedDetailEntity(
        val name: String,  /*诗词名称*/
        val completeTime: Long, /*完成时间*/
        val isCompleted: Boolean /*是否完成*/
)
