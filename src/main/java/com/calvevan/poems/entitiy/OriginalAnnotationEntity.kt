/*
 * Plain holder for one annotation: its title, favorited flag and body text.
 */
package com.calvevan.poems.entitiy

class OriginalAnnotationEntity(
        var title: String,  /*注释标题*/
        var collect: Boolean,  /*是否收藏*/
        var info: String/*注释内容*/
)
