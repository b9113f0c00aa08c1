/*
 * Serializable pair of nullable strings SD and HD, set after construction or together.
 */
package com.calvevan.webframework.entity

import java.io.Serializable

class VideoEventEntity:Serializable{
    var SD:String?=null
    var HD:String?=null
    constructor()
    constructor(sd: String?, hd: String?) {
        SD = sd
        HD = hd
    }


}
