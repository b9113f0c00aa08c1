package com.calvevan.lib.reading.mvp.model.entity

/**
 * 优秀作品实体类
 * */
data class ExcellentEntity(
        val id: Long,
        val name: String,
        val avatar: String,
        val score: Int,
        val time: Long,
        val repairSubmit: Boolean,
        val createrId: Long,
        val isMyself: Boolean
)
