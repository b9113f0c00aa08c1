package com.calvevan.common.res.entity

/**
 * 七牛上传凭证：按 fileName 用 upToken 上传，上传后通过 fileCDNUrl 访问
 */
class QiniuVideoTokenEntity {
  var upToken: String? = null
  var fileName: String? = null
  var fileCDNUrl: String? = null
}
