/*
 * Groups five nullable server URLs: discussion, file, live room, resources file and router.
 */
package com.calvevan.common.res.entity

class ThirdConfigEntity {
  var discussServerUrl: String? = null
  var fileServerUrl: String? = null
  var liveRoomServerUrl: String? = null
  var resourcesFileServerUrl: String? = null
  var routerServerUrl: String? = null
}
