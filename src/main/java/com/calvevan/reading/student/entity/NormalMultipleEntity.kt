/*
 * Open, mutable holder built with an Int type that bundles banners, famous-teacher picks and
 * several BookEntity lists with a must-read title and term code; every list and string starts
 * empty rather than null.
 */
package com.calvevan.reading.student.entity

import java.util.ArrayList

open class NormalMultipleEntity(var type: Int, ) {
    var bannerList: ArrayList<BannerEntity> = arrayListOf()
    var mustReadTitle: String = ""
    var mustReadTermCode: String = ""
    var guideVideoBooks: ArrayList<BookEntity> = arrayListOf() //我的导读视频推荐
    var mustReadBooks: ArrayList<BookEntity> = arrayListOf()   //读必读的书
    /**
     * Unlike the neighbouring book lists, this one holds FamousEntity items, which pair a book id
     * with a drawable.
     */
    var famousBooks: ArrayList<FamousEntity> = arrayListOf()   //名师推荐
    var interestHistoryBooks: ArrayList<BookEntity> = arrayListOf()
    var secretWorldBooks: ArrayList<BookEntity> = arrayListOf()
    var greatDiscoveryBooks: ArrayList<BookEntity> = arrayListOf()
    var detectiveBooks: ArrayList<BookEntity> = arrayListOf()
    var picturePlanetBooks: ArrayList<BookEntity> = arrayListOf()
    var partnersReadingBooks: ArrayList<BookEntity> = arrayListOf()  //小小读伴结对阅读


}
