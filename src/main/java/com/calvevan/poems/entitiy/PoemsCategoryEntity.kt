package com.calvevan.poems.entitiy

/**
 * 诗词类型的实体
 */
class PoemsCategoryEntity(
        val title: String,  /*标题*/
        val totalCount: Int,  /*总数量*/
        val studyCount: Int /*已学数量*/
)
