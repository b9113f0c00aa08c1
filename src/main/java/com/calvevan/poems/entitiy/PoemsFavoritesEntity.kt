package com.calvevan.poems.entitiy

/**
 * 古诗词收藏实体
 */
class PoemsFavoritesEntity(
        val name: String,  /*诗词名称*/
        val source: String, /*诗词来源*/
        val content: String, /*诗词内容*/
        var favorites: Boolean = true/*是否收藏*/
)
