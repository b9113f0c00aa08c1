/*
 * Room table row for one download task, tying a group id and music id to its source URL, local
 * file path and integer status.
 */
package com.calvevan.reading.curriculum.db.daoentity

import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey

/**
 * Left at its default 0, download_taskId lets Room assign a new key on insert.
 */
@Entity
data class CurriculumDownloadDaoEntity(
    @PrimaryKey(autoGenerate = true)
    var download_taskId:Int=0,
    var download_taskName:String,
    var download_groupId:Long,
    var download_musicId:String,
    var download_url:String,
    var download_path:String,
    var download_status:Int,
)
