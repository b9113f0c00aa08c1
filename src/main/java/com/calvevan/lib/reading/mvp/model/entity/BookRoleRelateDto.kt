/*
 * Pairs a non-null book id with a role id, compared by value.
 */
package com.calvevan.lib.reading.mvp.model.entity

data class BookRoleRelateDto(

        /**
         * 书籍id
         */
        val bookId: Long,

        /**
         * 角色id
         */
        val roleId: Int
)
