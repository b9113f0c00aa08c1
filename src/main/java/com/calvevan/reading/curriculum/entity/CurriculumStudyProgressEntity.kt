package com.calvevan.reading.curriculum.entity

/**
 * 文件描述：课程学习进度
 */
class CurriculumStudyProgressEntity (
        /**
         * 课程id
         */
        val courseId:Long,
  /**
         * 课节id
         */
        val chapterId:Long,
        val createrId:Long,
        val studyTime:Long
)
