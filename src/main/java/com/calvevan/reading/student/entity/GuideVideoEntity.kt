package com.calvevan.reading.student.entity

/**
 * All fields are var, so mutating one changes hashCode while it sits in hash sets.
 */
data class GuideVideoEntity(
    var id: Long, // id
    var fromId: Long, // 	视频来源id
    var playNum: Int, // 播放次数
    var bookName: String, //书名
    var recommend: String, //推荐语
    var coverPathUrl: String, // 服务器图片地址
)
