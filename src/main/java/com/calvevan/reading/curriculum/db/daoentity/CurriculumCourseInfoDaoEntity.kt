package com.calvevan.reading.curriculum.db.daoentity

/**
 * <p>课程DAOEntity</p>
 * <p>
 *      课程信息
 *     <br>
 * </p>
 */
data class CurriculumCourseInfoDaoEntity(val userId: String,
                                         val courseId: Long ,
                                         val courseName: String,
                                         val recommandAge: String,
                                         val coverUrl: String,
                                         val courseNumber: Int,
                                         val courseType: Int,
                                         val studyNumber:Int)
