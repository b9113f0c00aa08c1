package com.calvevan.webframework.entity

/**
 * showShareDialog 的参数：type 为 link（链接）、shareclass（班级邀请码图片，data 为 base64 二维码）或 file（下载后分享文件）
 */
class ShareEntity {
    var type: String? = null
    var title: String? = null
    var des: String? = null
    var url: String? = null
    var classCode: String? = null
    var schoolName: String? = null
    var data: String? = null
}
