/*
 * Holds one class feed entry in mutable fields and hands it to a multi-item list adapter through
 * MultiItemEntity. The adapter asks getItemType for the layout kind, and that answer is the stored
 * type field. The companion object holds the known type codes for that field.
 */
package com.calvevan.reading.student.entity

import com.chad.library.adapter.base.entity.MultiItemEntity

class ClassDynamicEntity : MultiItemEntity {
    //是否点赞
    var likeFlag = 0

    //点赞数量
    var likeCount = 0

    /**
     * 评论数量
     */
    var commentNum = 0


    var updateTime: String = ""
    var classId: Long = 0

    //动态类型所对应的数据id
    var sourceId: Long = 0
    var grades: String = ""
    var userId: Long = 0
    var schoolName: String = ""
    var roleId = 0
    var districtCode: String = ""
    var otherInfo: String = ""
    var appId: Long = 0
    var schoolId: Long = 0
    var userName: String = ""
    var className: String = ""
    var id: Long = 0
    var type = 0


    var createrId: Long = 0
    var num = 0
    var avatar: String = "" //头像

    var deleteMark: Boolean = false
    var createTime: String = ""
    var fullName: String = ""
    var playNum = 0  //播放数量

    //是否在播放
    var playing = false

    var gradesAndSchool: String = ""

    /**
     * No mapping is applied, so a type outside the companion codes reaches the adapter unchanged.
     */
    override fun getItemType(): Int {
        return type
    }

    companion object {
        val TEST = 1  //测评任务
        val CLOCK = 2 //活动签到
        val READFEEL = 7   //朗读感悟
        val READALOUD = 200 //朗读
    }
}
