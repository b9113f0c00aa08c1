package com.calvevan.lib.reading.mvp.model.entity

/**
 * <p>
 * 书籍 业务类
 * </p>
 *
 *
 */
data class BookDtoEntity(
        val id: Long?,

        /**
         * 书籍名称
         */
        val name: String?,

        /**
         * 图片链接
         */
        val coverUrl: String?
)
