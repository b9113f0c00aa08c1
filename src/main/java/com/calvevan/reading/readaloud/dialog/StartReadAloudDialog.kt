/*
 * Shows a full-width countdown at the bottom of the screen before reading aloud starts, displaying
 * 3, 2, 1 and 0 one second apart. The countdown starts on each resume and is disposed on pause, so
 * returning to the screen restarts it from 3. When it reaches 0 it calls dismiss() only if a
 * DismissListener has been set; an error closes the dialog and shows a failure toast.
 */
package com.calvevan.reading.readaloud.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.project.common.utils.ToastUtil
import com.calvevan.webframework.agentweb.LogUtils

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

/**
 * 准备开始朗读对话框
 */
class StartReadAloudDialog : DialogFragment() {

    private val time = 3L//倒计时3秒
    /**
     * When null, reaching 0 leaves the dialog open on 0.
     */
    private var dismissListener:DismissListener? = null
    /**
     * Held so onPause can stop the ticks; set in onSubscribe.
     */
    private var disposable: Disposable? = null

    fun setDismissListener(dismissListener: DismissListener){
        this.dismissListener = dismissListener
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(com.calvevan.reading.readaloud.R.layout.read_aloud_dialog_start_aloud, container)
    }

    override fun onStart() {
        super.onStart()
        val window = dialog.window
        // Back presses and outside taps cannot close the dialog, so it only leaves through the
        // countdown or an error.
        isCancelable = false
        if (window != null) {
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val layoutParams = window.attributes
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.gravity = Gravity.BOTTOM
            window.attributes = layoutParams
        }
    }

    override fun onResume() {
        super.onResume()
        startCountDown()
    }

    override fun onPause() {
        // Stops the ticks so onNext cannot touch a view that may be destroyed; onResume then
        // starts a fresh countdown.
        disposable?.dispose()
        disposable = null
        super.onPause()
    }

    private fun startCountDown(){
        // The first tick is immediate and take(time + 1) keeps four ticks, 0 to 3, which the map
        // turns into 3, 2, 1, 0.
        Observable.interval(0,1,TimeUnit.SECONDS)
                .take(time+1)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .map(object :Function<Long,Long>{
                    override fun apply(aLong: Long): Long {
                        LogUtils.e("aLong","aLong: $aLong")
                        // Converts elapsed seconds to seconds left: tick 1 gives 3 - 1 = 2.
                        return  time-aLong
                    }

                })
                .subscribeWith(object : Observer<Long>{
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                        disposable = d
                    }

                    // Runs on the main thread thanks to observeOn, so the count text can be set
                    // directly.
                    override fun onNext(t: Long) {
                       view!!.findViewById<TextView>(com.calvevan.reading.readaloud.R.id.read_aloud_tv_start_aloud_count).text = t.toString()
                        if (t == 0L){
                            // Inside run the receiver is the listener, so dismiss() binds to the
                            // listener's own member if it declares one, else to this dialog.
                            dismissListener?.run {
                                dismiss()
                            }
                        }
                    }

                    override fun onError(e: Throwable) {
                        dismiss()
                        ToastUtil.show(context,"初始化失败")
                    }
                })
    }

    fun show(fragmentManager: FragmentManager){
        show(fragmentManager,"开始朗读倒计时")
    }
}
