package com.talnodex.res.event

import com.project.common.base.BaseEvent

/** 上传头像控件结果*/
@Deprecated("not use")
class UploadAvatarImageBackCallEvent (c: Class<*>): BaseEvent<String>(c) {
}
