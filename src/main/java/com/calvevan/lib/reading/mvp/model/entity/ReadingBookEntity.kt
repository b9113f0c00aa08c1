package com.calvevan.lib.reading.mvp.model.entity

/**
 * 阅读书籍实体类
 * */

data class ReadingBookEntity(
        val id: Long,
        val name: String,
        val type: Int,
        val intro: String,
        val coverUrl: String,
        val author: String,
        val diffTypeId: Int,
        val qualityFlag: Int,
        val ebookFlag: Int,
        val problemNumber: Int,
        val questionNum: Int,
        val bookCategoryDtos: ArrayList<BookDtoEntity>,
        val bookRoleRelateDtos: ArrayList<BookRoleRelateDto>,
        val ebookDto: EBookDto
)
