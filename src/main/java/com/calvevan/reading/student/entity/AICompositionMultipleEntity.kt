package com.calvevan.reading.student.entity

/**
 * ai作文
 */
class AICompositionMultipleEntity constructor(aiCompositionType: Int) : NormalMultipleEntity(aiCompositionType) {
    //图标icon
    var aiCompositionIconString: String = ""
}
