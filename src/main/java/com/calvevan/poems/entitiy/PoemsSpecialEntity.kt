package com.calvevan.poems.entitiy

/**
 * 专题诗词实体
 */
class PoemsSpecialEntity(
        var title: String, var author: String, val dynasty: String, var isStudy: Boolean
)
