package com.calvevan.webframework.entity

/**
 * showDialog / dismissDialog 的参数：type 为 progressdialog 或 alertdialog，alertdialog 有左右两个按钮
 */
class DialogEntity {
    var type: String? = null
    var title: String? = null
    var message: String? = null
    var messageDetial: String? = null
    var buttons: List<ButtonEntity>? = null

    /**
     * newpage 为 "true" 时 data 是新开页面的地址，否则是页面的 JS 方法名
     */
    class ButtonEntity {
        var name: String? = null
        var newpage: String? = null
        var data: String? = null
    }
}
