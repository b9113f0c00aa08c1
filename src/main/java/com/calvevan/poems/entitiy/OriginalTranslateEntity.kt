/*
 * Plain holder for one translation entry: its title and body text.
 */
package com.calvevan.poems.entitiy

class OriginalTranslateEntity(
        var title: String,    /*译文标题*/
        var info: String /*译文内容*/
)
