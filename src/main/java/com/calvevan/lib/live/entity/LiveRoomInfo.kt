package com.calvevan.lib.live.entity

/**
 * Room entry data returned inside LiveRoomInfoData; expires_in is text, timeStamp a Long.
 */
class LiveRoomInfo(
        val UID: String,//	接收者id集合
        val safeKey: String,//	唯一标识
        val timeStamp: Long,//	时间戳
        val expires_in: String,//	过期时间
        val classId: String,//	课程classId
        val classRoomUrl: String//	进入直播间url
        )
