package com.calvevan.academy.callback

/**
 * 分类选择阶段的拖拽回调
 */
interface ClassifyDragCallback {
    //手指离开屏幕
    fun dragEnd()

    //拖拽之后，清除所有的拖拽事件
    fun clearDragListener()
}
