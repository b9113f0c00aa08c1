package com.calvevan.lib.reading.mvp.model.entity

import java.util.ArrayList

/**
 * Every field is a non-null val, and the 0/1 flags are Int codes rather than Boolean. Equality and
 * hashCode cover all fields, including the mutable bookDtos ArrayList, so changing that list after
 * construction changes both.
 */
data class ClassTaskDetailEntity(
        val id: Long,//班级id
        val releaseId: Long,//发布id
        val readTaskId: Long,//阅读任务编号
        val readingId: Long,//任务的Id
        val remainingTime: Long,//剩余时间
        val remainingTimeStr: String,//剩余时间格式化
        val achieveNum: Int,//已完成人数
        val unfinishedNum: Int,//未完成人数
        val objectType: Int,//0 task  1 phone
        val typeStr: String,//目标类型
        val minScore: Int,//测试通过分数
        val textId: Long,//阅读文本id
        val textbookId : Long,//课本id
        val textName: String,//阅读文本名称
        val coverPath: String,//封面url
        val readId: Long,//用户阅读id
        val bookDtos: ArrayList<BookDtoEntity>, //书本信息
        val createTime: String,//开始时间
        val endTime: String,//结束时间
        val nowDay: Int,//已经阅读天数
        val planDay: Int,//计划读天数
        val readNum: Int,//总的阅读分钟
        val readScore: Int,//阅读分数
        val avgScore: Int,//平均得分
        val readRecordId : Long,//阅读关联记录id
        val studentName: String,//学生名称
        val clockFlag: Int,//是否进行阅读打卡 0 未打卡 1打卡
        val testFlag: Int,//是否闯关测试 0 未测试 1测试完成
        val reviewFlag: Int, //目标达成是否点评 0未点评 1已点评
        val status: Int,//任务状态 0未完成 1已完成
        val statusStr: Int,//任务状态标签样式   3:去阅读  1:去打卡 2:去测试闯关
        val teacherName: String,//布置老师名称
        val avatar: String,//布置老师头像
        val createrId: Long//布置老师id

)
