package com.calvevan.reading.teacher.event

import com.project.common.base.BaseEvent

/**
 * 描述：绑定手机号码成功时发送该EventBus
 */
class BindPhoneSuccessEvent(from: Class<*>) : BaseEvent<Any>(from) {

}
