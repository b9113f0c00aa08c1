/*
 * Article detail decoded from the article-detail response.
 */
package com.calvevan.reading.composition.entity

/**
 * Holds the article title and content with the marking outcome: resultContent, a fractional score,
 * defeatRate and markNumber. It also keeps the owner and scope ids for the creator, class, school
 * and app, plus grade, articleType and a deleteMark flag. createTime, updateTime and defeatRate
 * are plain strings, so any date or number parsing is left to the code that reads them. Every
 * property is a non-null val, so an instance cannot be changed after decoding.
 */
data class CompositionArticleInfoEntity(val appId: Int,
                                        val articleResultId: Long,
                                        val articleType: Int,
                                        val classId: Long,
                                        val content: String,
                                        val createTime: String,
                                        val createrId: Long,
                                        val defeatRate: String,
                                        val deleteMark: Boolean,
                                        val grade: Int,
                                        val id: Long,
                                        val markNumber: Long,
                                        val resultContent: String,
                                        val schoolId: Long,
                                        val score: Float,
                                        val title: String,
                                        val updateTime: String,
                                        val userName: String)
