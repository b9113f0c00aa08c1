/*
 * Nested holders describe the toolbar a page asks for. The visible and hidetoolbar JSON keys map
 * to the is-prefixed Kotlin properties through Gson's SerializedName. Every nested section is
 * nullable, so an omitted section reads as null.
 */
package com.calvevan.webframework.entity

import com.google.gson.annotations.SerializedName

/**
 * 标题栏配置：是否显示、标题、左侧返回、右侧按钮、更多菜单
 */
class ToolBarEntity {
    /**
     * Defaults to false when the visible key is absent from the JSON.
     */
    @SerializedName("visible")
    var isVisible: Boolean = false
    var title: TitleEntity? = null
    var btnleft: BtnLeftEntity? = null
    var btnright: BtnrightEntity? = null
    var btnmore: ArrayList<BtnmoreEntity>? = null

    class TitleEntity {
        var content: String? = null
    }

    /**
     * 有左侧按钮时返回键交给页面处理，data 为页面的 JS 方法名
     */
    class BtnLeftEntity {
        var data: String? = null
    }

    /**
     * 右侧文字或图片按钮，点击调用页面的 JS 方法 data
     */
    class BtnrightEntity {
        var name: String? = null
        var image: String? = null
        var data: String? = null
    }

    /**
     * 更多菜单的一项：newpage 为 true 时 data 是新开页面的地址，否则是页面的 JS 方法名
     */
    class BtnmoreEntity {
        var name: String? = null
        var newpage: Boolean = false
        /**
         * Defaults to false when the hidetoolbar key is absent.
         */
        @SerializedName("hidetoolbar")
        var isHidetoolbar: Boolean = false
        var data: String? = null
    }
}
