/*
 * Holds one teaching-material item, with a mutable label id and display state, and can produce a
 * shallow field-by-field clone of itself.
 */
package com.calvevan.reading.readaloud.entity

data class TeachingMaterialEntity(var id: Long,
                                  val parentId: Long,
                                  val bookCode: String,
                                  val type: Int,
                                  var title: String,
                                  val coverUrl: String,
                                  var gradeName: String,
                                  val gradeId: Long,
                                  val unitId: Long,
                                  val unitName: String,
                                  val playNumber: Int,
                                  val reciteNumber: Int) : Cloneable {
    /**
     * 所属的label的id
     */
    var labelId: Long = -1
    /**
     * 该教材的显示状态,默认为2
     */
    var itemType = 2

    public override fun clone() = super.clone()
    /**
     * Unlike the data-class copy(), the Object.clone behind this also carries over labelId and
     * itemType, because properties declared in the class body are left out of the generated copy.
     */
    fun createClone(): TeachingMaterialEntity = clone() as TeachingMaterialEntity
}
