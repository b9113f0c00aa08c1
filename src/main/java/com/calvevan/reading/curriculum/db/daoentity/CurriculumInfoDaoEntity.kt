/*
 * Room table row for one curriculum: its cover URL, name, recommended age, counts and download
 * value.
 */
package com.calvevan.reading.curriculum.db.daoentity

import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey

/**
 * curriculum_id is supplied by the caller rather than generated, so two rows with the same id
 * collide on insert.
 */
@Entity
data class CurriculumInfoDaoEntity(
    var curriculum_coverUrl:String,
    @PrimaryKey
    var curriculum_id:Long,
    var curriculum_name:String,
    var curriculum_recommandAge:Int,
    var curriculum_number:Int,
    var curriculum_studyNumber:Int=0,
    var curriculum_download:Int
)
