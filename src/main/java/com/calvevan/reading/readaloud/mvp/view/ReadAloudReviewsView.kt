package com.calvevan.reading.readaloud.mvp.view

import com.calvevan.reading.readaloud.mvp.base.BaseMVPView

/**
 * 朗读点评相关的交互接口
 */
interface ReadAloudReviewsView: BaseMVPView {

}
