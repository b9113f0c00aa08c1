package com.calvevan.webframework.entity

import java.io.Serializable

/**
 * H5 与原生之间传递的事件：event 为页面里注册的 JS 方法名，args 为参数（页面传来的 JSON 对象）。
 * 随 Intent 传递（"event"），所以 args 只能放可序列化的值。
 */
class SendEventEntity : Serializable {
    var event: String? = null
    var args: Any? = null

    constructor()
    constructor(event: String?) {
        this.event = event
    }
}
