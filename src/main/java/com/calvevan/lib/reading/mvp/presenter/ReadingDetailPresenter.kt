/*
 * Drives the reading task detail screen. It fetches one task and shows it in the teacher or
 * student layout, fetches a task's progress list for the teacher layout, and deletes a task. Each
 * call goes through the model with an HttpOnNextListener callback. A failed fetch or a missing
 * task closes the screen and shows a message. A successful delete also closes the screen and posts
 * a DeleteReadingTaskEvent carrying the view's class.
 */
package com.calvevan.lib.reading.mvp.presenter

import android.app.Application
import com.jess.arms.di.scope.ActivityScope
import com.jess.arms.http.imageloader.ImageLoader
import com.jess.arms.integration.AppManager
import com.jess.arms.integration.EventBusManager
import com.jess.arms.mvp.BasePresenter
import com.project.common.network.listener.HttpOnNextListener
import com.calvevan.lib.reading.event.DeleteReadingTaskEvent
import com.calvevan.lib.reading.mvp.contract.ReadingDetailContract
import com.calvevan.lib.reading.mvp.model.entity.ClassTaskDetailEntity
import com.talnodex.res.util.EmptyUtil
import javax.inject.Inject
import me.jessyan.rxerrorhandler.core.RxErrorHandler

@ActivityScope
class ReadingDetailPresenter @Inject constructor(
    model: ReadingDetailContract.Model,
    rootView: ReadingDetailContract.View
) : BasePresenter<ReadingDetailContract.Model, ReadingDetailContract.View>(model, rootView) {

    @Inject
    lateinit var mErrorHandler: RxErrorHandler
    @Inject
    lateinit var mApplication: Application
    @Inject
    lateinit var mImageLoader: ImageLoader
    @Inject
    lateinit var mAppManager: AppManager


    fun taskDetail(
        readId: Long,
        isTeacher: Boolean
    ) {
        // -1 is treated as no task: the screen closes with the cancelled message and no request is
        // sent.
        if(readId==-1L){
            mRootView?.killMyself()
            mRootView?.showMessage("任务已取消")
            return
        }
        // Loading is shown only after the id check, so the early exit never leaves a spinner to
        // hide.
        mRootView?.showLoading()
        mModel.taskDetail(readId, object : HttpOnNextListener<ClassTaskDetailEntity>() {
            override fun onNext(t: ClassTaskDetailEntity?) {
                mRootView?.hideLoading()
                // An entity that EmptyUtil reports as empty takes the same path as onError: hide
                // loading, close, show the cancelled message.
                if (EmptyUtil.isEmpty(t)) {
                    mRootView?.killMyself()
                    mRootView?.showMessage("任务已取消")
                } else {
                    // isTeacher only chooses which view method renders the same entity.
                    if (isTeacher) {
                        t?.let { mRootView?.showTaskDetailForTeacher(it) }
                    } else {
                        t?.let { mRootView?.showTaskDetailForStudent(it) }
                    }
                }
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                mRootView?.hideLoading()
                mRootView?.killMyself()
                mRootView?.showMessage("任务已取消")
            }
        })
    }

    fun taskProgress(
        readingId: Long
    ) {
        mModel.taskDetailProgress(
            readingId,
            0,
            object : HttpOnNextListener<java.util.ArrayList<ClassTaskDetailEntity>>() {
                override fun onNext(list: java.util.ArrayList<ClassTaskDetailEntity>?) {
                    if (list != null && list.size > 0) {
                        // The first entry is shown at once. The loop then re-shows the first entry
                        // with a positive avgScore, if there is one, so that entry is what remains
                        // on screen. Example: avgScores [0, 0, 78, 90] show entry 0, then entry 2.
                        mRootView?.showTaskDetailForTeacher(
                            list.get(
                                0
                            )
                        )
                        for (entity in list) {
                            if (entity.avgScore > 0) {
                                mRootView?.showTaskDetailForTeacher(entity)
                                break
                            }
                        }
                    } else {
                        // A null or empty list is handled like an error: the screen closes with
                        // the not-found message.
                        mRootView?.hideLoading()
                        mRootView?.killMyself()
                        mRootView?.showMessage("没有查到该任务")
                    }
                }

                override fun onError(e: Throwable?) {
                    super.onError(e)
                    mRootView?.hideLoading()
                    mRootView?.killMyself()
                    mRootView?.showMessage("没有查到该任务")
                }
            })
    }

    /**
     * 删除任务
     */
    fun deleteTask(readingTaskId: Long) {
        // -1 means there is no task, so nothing is sent and the screen stays open.
        if(readingTaskId==-1L){
            return
        }
        mModel.deleteTask(readingTaskId,object : HttpOnNextListener<String>(){
            override fun onNext(t: String?) {
                // If the view is gone by the time the delete returns, neither the close nor the
                // event happens.
                mRootView?.let { view ->
                    view.killMyself()
                    // The event carries the class of the view that is closing, taken from
                    // view.myself().
                    EventBusManager.getInstance().post(DeleteReadingTaskEvent(view.myself()::class.java))
                }

            }
        })

    }
}
