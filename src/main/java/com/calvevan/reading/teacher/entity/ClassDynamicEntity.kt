/*
 * Models one class feed entry for a multi-item list adapter, which calls getItemType to pick the
 * row layout; that method returns the type field, and the companion codes name the known types.
 */
package com.calvevan.reading.teacher.entity

import com.chad.library.adapter.base.entity.MultiItemEntity

class ClassDynamicEntity() : MultiItemEntity {
    /**
     * The codes are not contiguous, so type values cannot be used as a dense index.
     */
    companion object {
        val CLOCK = 2 //主题打卡
        val TEST = 1 //测评
        val READFEEL = 7 //读后感
        val READALOUD = 200 //朗读上传
    }


    var appId: Long = 0
    var avatar: String = ""
    var bookId: Long = 0
    var classId: Long = 0
    var className: String = ""
    var commentNum: Int = 0
    var createTime: String = ""
    var createrId: Long = 0
    var deleteMark: Boolean = false
    var districtCode: String = ""
    var fullName: String = ""
    var grades: String = ""
    var gradesAndSchool: String = ""
    var id: Long = 0
    var likeCount: Int = 0
    var likeFlag: Int = 0
    var num: Int = 0
    var otherInfo: String = ""
    var playNum: Int = 0
    var playing: Boolean = false
    var roleId: Int = 0
    var schoolId: Long = 0
    var schoolName: String = ""
    var sourceId: Long = 0
    var type: Int = 0
    var updateTime: String = ""
    var userName: String = ""
    /**
     * Returns type unchanged, so a default entry reports 0.
     */
    override fun getItemType(): Int {
        return type
    }


}
