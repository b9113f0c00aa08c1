/*
 * Declares one view callback that gives a screen the TeachingMaterialEntity list to display.
 */
package com.calvevan.reading.readaloud.mvp.view

import com.calvevan.reading.readaloud.entity.TeachingMaterialEntity
import com.calvevan.reading.readaloud.mvp.base.BaseMVPView
import java.util.ArrayList

interface ReadAloudTeachingMaterialView : BaseMVPView {
    fun showTeachingMaterial(teachingMaterialList: ArrayList<TeachingMaterialEntity>)
}
