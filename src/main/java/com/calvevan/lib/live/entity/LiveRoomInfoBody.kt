package com.calvevan.lib.live.entity

/**
 * role defaults to "3"; pass it explicitly for any other role.
 */
class LiveRoomInfoBody(
        val uuid: String,//用户id
        val nickName: String,//用户昵称
        val avatar: String,//用户头像
        val role: String = "3",//角色id
        val classId: String//课程id
        )
