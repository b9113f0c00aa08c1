package com.calvevan.webframework.event

import com.project.common.base.BaseEvent

/**
 * 跳转到原生页面：goNativePage 为主页的第几个 tab（1 开始），goToChildPage 为该页里的第几个子页（0 开始）。
 * H5 的 goNativePage 直接用 Gson 解析成这个事件。
 */
class GoNativePageEvent(from: Class<*>, var goNativePage: Int, var goToChildPage: Int) : BaseEvent<Any>(from)
