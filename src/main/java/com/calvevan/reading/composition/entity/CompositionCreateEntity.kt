package com.calvevan.reading.composition.entity

/**
 * 新建作文的结果：作文 id
 */
class CompositionCreateEntity(val id: Long)
