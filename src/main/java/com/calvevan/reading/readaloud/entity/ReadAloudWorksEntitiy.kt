/*
 * Holds one work's read-only metadata, counts and score, plus a mutable isCheck flag declared
 * outside the constructor.
 */
package com.calvevan.reading.readaloud.entity

class ReadAloudWorksEntitiy(val id: Long,
                            val playNumber: Int,
                            val useTime: Int,
                            val title: String,
                            val priseNumber: Int,
                            val commentNumber: Int,
                            val score: Int,
                            val unitId: Long,
                            val unitName: String,
                            val bookId: Long, //书籍id
                            val bookName: String, //书籍名称
                            val coverUrl: String) {

    /**
     * Not a constructor parameter, so every new instance starts unselected.
     */
    var isCheck: Boolean = false   //是否选中
}
