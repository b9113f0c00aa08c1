/*
 * Counts elapsed time upward in one-second steps on a java.util.Timer, notifies a listener on each
 * tick, and formats millisecond counts as mm:ss or hh:mm:ss. Pausing cancels the timer but keeps
 * the count, so a later start resumes from it. Stopping also resets the count to zero and the
 * status to PREPARE.
 */
package com.calvevan.module_circle.utils;

import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

public class CountTimerUtils {
    public static final int PREPARE = 0;
    public static final int START = 1;
    public static final int PASUSE = 2;
    private CountDownTimerListener mCountDownTimerListener;
    private Timer timer;
    private MyTimerTask timerTask;
    private int timerStatus = PREPARE;
    private long timer_unit = 1000;
    /**
     * Elapsed milliseconds; it is written from the Timer's background thread and read from the
     * callers' threads.
     */
    private long timer_couting = 0;


    public CountTimerUtils(CountDownTimerListener countDownTimerListener) {
        setCountDownTimerListener(countDownTimerListener);
    }

    public long getCountingTime() {
        return this.timer_couting;
    }

    public void setCountingTime(long countingTime) {
        this.timer_couting = countingTime;
    }

    /**
     * 获取当前状态
     */
    public int getTimerStatus() {
        return this.timerStatus;
    }

    /**
     * 开始计时
     */
    public void startCountDown() {
        // Each start builds a new Timer and task whose first tick runs immediately, so the count
        // gains 1000 ms at once, e.g. 0 becomes 1000.
        this.startTimer();
        timerStatus = START;
    }

    /**
     * 暂停计时
     */
    public void pauseCountDown() {
        if (timer != null) {
            // A cancelled Timer cannot be rescheduled, which is why startTimer always creates a
            // fresh one.
            timer.cancel();
            timerStatus = PASUSE;
        }
    }

    public void stopCountDown() {//任务取消
        if (timer != null) {
            timer.cancel();
            this.initTimerStatus();
        }
    }

    public void setCountDownTimerListener(CountDownTimerListener mCountDownTimerListener) {
        this.mCountDownTimerListener = mCountDownTimerListener;
    }

    private void initTimerStatus() {
        timerStatus = PREPARE;
        this.timer_couting = 0;
    }

    private void startTimer() {
        timer = new Timer();
        timerTask = new MyTimerTask();
        timer.scheduleAtFixedRate(timerTask, 0, timer_unit);
    }

    private class MyTimerTask extends TimerTask {

        @Override
        public void run() {
            timer_couting += timer_unit;
            Log.d("timmer", timer_couting + "");
            if (mCountDownTimerListener != null) {
                // onChange runs on the Timer's thread, not the UI thread, so listeners must post
                // any UI updates themselves.
                mCountDownTimerListener.onChange();
            }
        }
    }

    public String formateTimer(long mSecond) {
        int hour = 0;
        int minute = 0;
        int second = 0;

        // Example: 3725000 ms gives 1 hour, leaving 125000, then 2 minutes, leaving 5000, then 5
        // seconds, i.e. "01:02:05"; 65000 ms has no hour part and gives "01:05". Leftover
        // milliseconds below a second are dropped.
        if (mSecond >= 1000 * 60 * 60) {
            hour = (int) (mSecond / (1000 * 60 * 60));
            mSecond -= hour * (1000 * 60 * 60);
        }
        if (mSecond >= 1000 * 60) {
            minute = (int) (mSecond / (1000 * 60));
            mSecond -= minute * (1000 * 60);
        }
        second = (int) (mSecond / 1000);
        String res = "";
        if (hour == 0)
            res = formateNumber(minute) + ":" + formateNumber(second);
        else
            res = formateNumber(hour) + ":" + formateNumber(minute) + ":" + formateNumber(second);
        return res;
    }

    public String formateNumber(int number) {
        String res = "";
        res = String.format("%02d", number);
        return res;
    }

    public interface CountDownTimerListener {
        void onChange();
    }
}
