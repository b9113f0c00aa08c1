package com.calvevan.lib.reading.view.topright

/**
 * 右上角菜单的一项：图标 + 文字
 */
class MenuItem(val icon: Int, val text: String)
