package com.calvevan.reading.curriculum.entity

/**
 * 文件描述：课程选择课程留言列表
 */
data class CurriculumSelectLeaveEntity(
        val appId:Int,

                /**
         * 头像地址
         */
        val avatar:String,

        val comment:String,

                val courseId:Long,

                val createTime:String,

                val createrId:Long,

                val deleteMark:Boolean,

                val fullName:String,

                val userName:String,

                val id:Long,

                val praiseNum:Int,

                val praiseStatus:Boolean,

                val schoolName:String,

                val updateTime:String,

                var courseName:String






)
