/*
 * Holds twelve read-only constructor values plus isCheck, the only mutable field, which starts
 * false for each instance.
 */
package com.calvevan.reading.entity

class WorksItemEntity (val id :Long, val playNumber:Int, val useTime:Int, val title :String, val priseNumber :Int,
                       val commentNumber :Int, val score :Int, val unitId :Long, val unitName :String, val bookId :Long,
                       val bookName :String, val coverUrl:String){
    var isCheck=false
}
