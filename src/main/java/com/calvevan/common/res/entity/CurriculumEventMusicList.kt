package com.calvevan.common.res.entity

import java.io.Serializable

/**
 * 打开课程音频：课程 id 和音频（章节）id
 */
class CurriculumEventMusicList(var courseId: Long, var audioId: Long) : Serializable
