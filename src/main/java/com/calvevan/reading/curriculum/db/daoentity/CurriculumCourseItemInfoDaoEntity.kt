/*
 * Holds one course chapter for a user, with its parent course's id, name and cover, plus mutable
 * download state. Only the constructor fields count in equals, hashCode and copy; totalSize,
 * chapterDownloadPath and dataTime, declared in the body, do not.
 */
package com.calvevan.reading.curriculum.db.daoentity

/**
 * <p>课程章节</p>
 */
data class CurriculumCourseItemInfoDaoEntity(val userId: String,
                                             val taskId: Int,
                                             val chapterName: String,
                                             val courseId: Long,
                                             val courseName: String,
                                             val courseCoverUrl: String,
                                             val chapterId: Long ,
                                             val chapterType: Int,
                                             val chapterUrl: String,
                                             val chapterLocalPath: String,
                                             var downloadStatus: Int = 0,
                                             var downloadProgress: Int = 0) {

    var totalSize: Int = 0

    var chapterDownloadPath: String = ""

    var dataTime: String = ""


}
