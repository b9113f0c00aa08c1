/*
 * Response payload pairing a status code with the entered room's details.
 */
package com.calvevan.lib.live.entity

class LiveRoomInfoData(
        val code: Int,//	返回code
        val data: LiveRoomInfo
        )
