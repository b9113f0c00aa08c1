/*
 * Handles the actions on the read-aloud review screen. Each action except the wrong-word one opens
 * a two-button confirm dialog through NewDialogUtil, and every button listener dismisses that
 * dialog before doing anything else. A confirmed choice either closes the view or first posts a
 * ReReadAloudEvent or PublishReadAloudEvent through EventBusManager and then closes it. Because
 * the event is posted before finishActivity is called, it goes out while this screen still exists.
 */
package com.calvevan.reading.readaloud.mvp.presenter

import android.support.v7.app.AppCompatActivity

import com.jess.arms.integration.EventBusManager
import com.calvevan.common.res.utils.NewDialogUtil
import com.calvevan.reading.readaloud.dialog.ReadAloudReviewsWrongWordDialog
import com.calvevan.reading.readaloud.event.PublishReadAloudEvent
import com.calvevan.reading.readaloud.event.ReReadAloudEvent
import com.calvevan.reading.readaloud.mvp.base.BasePresenter
import com.calvevan.reading.readaloud.mvp.view.ReadAloudReviewsView

/**
 * 朗读预览 P 层
 */
class ReadAloudReviewsPresenterImpl(mvpView: ReadAloudReviewsView) : BasePresenter<ReadAloudReviewsView>(mvpView), ReadAloudReviewsPresenter {

    /**
     * Opens the wrong-word dialog for the item at the given position. The position is set before
     * show, so it is already in place when the dialog is attached through the activity's support
     * fragment manager.
     */
    override fun startReviewsWrongWordDialog(activity: AppCompatActivity, position: Int) {
        val dialog = ReadAloudReviewsWrongWordDialog()
        dialog.setPosition(position)
        dialog.show(activity.supportFragmentManager)
    }

    override fun back(activity: AppCompatActivity) {
        // The left button (确定) dismisses the dialog and then finishes the view, while the right
        // button only dismisses it. A null view reference means nothing is finished.
        NewDialogUtil.showDialog(activity, "朗读未保存， 确定返回吗？", "确定", "取消", object : NewDialogUtil.LeftButtonClickListener {
            override fun onClick() {
                NewDialogUtil.dismissDialog()
                mvpView?.finishActivity()
            }
        }, object : NewDialogUtil.RightButtonClickListener {
            override fun onClick() {
                NewDialogUtil.dismissDialog()
            }
        })
    }

    override fun reRecode(activity: AppCompatActivity) {
        NewDialogUtil.showDialog(activity, "确定要重读吗？", "确定", "取消", object : NewDialogUtil.LeftButtonClickListener {
            override fun onClick() {
                NewDialogUtil.dismissDialog()
                // Posted with the source string "reviews", the same value notPublishRecode sends
                // from its right button.
                EventBusManager.getInstance().post(ReReadAloudEvent("reviews"))
                mvpView?.finishActivity()
            }
        }, object : NewDialogUtil.RightButtonClickListener {
            override fun onClick() {
                NewDialogUtil.dismissDialog()
            }
        })
    }

    override fun notPublishRecode(activity: AppCompatActivity, tips: String) {
        // Here both buttons close the screen. The left button (关闭) posts PublishReadAloudEvent,
        // and the right button (重读) posts the same re-read event as reRecode.
        NewDialogUtil.showDialog(activity, tips, "关闭", "重读", object : NewDialogUtil.LeftButtonClickListener {
            override fun onClick() {
                NewDialogUtil.dismissDialog()
                EventBusManager.getInstance().post(PublishReadAloudEvent())
                mvpView?.finishActivity()
            }
        }, object : NewDialogUtil.RightButtonClickListener {
            override fun onClick() {
                NewDialogUtil.dismissDialog()
                EventBusManager.getInstance().post(ReReadAloudEvent("reviews"))
                mvpView?.finishActivity()
            }
        })
    }
}
