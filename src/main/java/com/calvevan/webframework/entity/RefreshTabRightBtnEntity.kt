package com.calvevan.webframework.entity

/**
 * refreshTabRightBtn 的参数：按 tab 顺序给出每个 tab 的右侧按钮
 */
class RefreshTabRightBtnEntity {
    var btnrights: List<BtnrightEntity>? = null

    class BtnrightEntity {
        var name: String? = null
        var image: String? = null
        var data: String? = null
    }
}
