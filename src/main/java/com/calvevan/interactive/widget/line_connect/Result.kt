package com.calvevan.interactive.widget.line_connect

/**
 * 连线题结果
 */
data class Result(
        val topBean: LineBase,
        val btmBean: LineBase
)
