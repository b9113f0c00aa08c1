/*
 * Counts elapsed milliseconds in one-second steps and formats them as clock text. startCountDown
 * creates a java.util.Timer whose task fires at once and then every timer_unit ms. Each tick adds
 * timer_unit to timer_couting and notifies the listener on the timer's background thread. Pausing
 * cancels the timer but keeps the count, so a later start resumes from it. Stopping cancels the
 * timer and resets the count to zero and the status to PREPARE.
 */
package com.weltato.record.utils;

import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

public class CountTimerUtils {
    private Timer timer;
    private MyTimerTask timerTask;
    public static final int PREPARE=0;
    public static final int START=1;
    public static final int PASUSE=2;
    private int timerStatus=PREPARE;
    /**
     * Both the amount added on each tick and the tick period, in milliseconds.
     */
    private long timer_unit = 1000;
    private long timer_couting = 0;
    private CountDownTimerListener mCountDownTimerListener;

    public interface CountDownTimerListener{
        void onChange();
    }
    public CountTimerUtils(CountDownTimerListener listener){
        setCountDownTimerListener(listener);
    }
    public long getCountingTime(){
        return timer_couting;
    }
    public void setCountingTime(long time){
        timer_couting = time;
    }
    public int getTimerStatus(){
        return timerStatus;
    }

    /**
     * The task runs with no initial delay, so the count is already 1000 right after starting.
     */
    public void startCountDown() {
        startTimer();
        timerStatus = START;
    }

    /**
     * A cancelled Timer cannot be scheduled again, which is why startTimer builds a fresh Timer
     * and task on every start.
     */
    public void pauseCountDown() {
        if (timer != null) {
            timer.cancel();
            timerStatus = PASUSE;
        }
    }

    public void stopCountDown() {
        if (timer != null) {
            timer.cancel();
            initTimerStatus();
        }
    }

    public void setCountDownTimerListener(CountDownTimerListener listener){
        mCountDownTimerListener = listener;
    }
    private class MyTimerTask extends TimerTask{
        @Override
        public void run() {
            // Runs on the Timer thread, so the listener is called off the UI thread.
            timer_couting = timer_couting + timer_unit;
            Log.d("timmer",""+timer_couting);
            if(mCountDownTimerListener!=null){
                mCountDownTimerListener.onChange();
            }
        }
    }


    private void initTimerStatus(){
        timer_couting = 0;
        timerStatus =  PREPARE;
    }
    private void startTimer(){
        timer = new Timer();
        timerTask = new MyTimerTask();
        timer.scheduleAtFixedRate(timerTask,0,timer_unit);

    }


    /**
     * 格式化时间
     */
    public String formateTimer(long time) {
        int hour = 0;
        int minute = 0;
        int second = 0;
        // Example: 3,725,000 ms gives hour 1, leaving 125,000, then minute 2, leaving 5,000, then
        // second 5, so "01:02:05"; 65,000 ms has no hour and gives "01:05".
        if (time >= 3600000) {
            hour = (int) (time / 1000 / 3600);
            time = time - (hour * 1000 * 3600);
        }
        if (time >= 60000) {
            minute = (int) (time / 1000 / 60);
            time = time - (minute * 1000 * 60);
        }
        second = (int) (time / 1000);
        if (hour == 0) {
            return formateNumber(minute) + ":" + formateNumber(second);
        } else {
            return formateNumber(hour) + ":" + formateNumber(minute) + ":" + formateNumber(second);
        }
    }

    public String formateNumber(int num) {
        // Zero-pads to two digits, so 5 becomes "05"; values of 100 or more keep all their digits.
        return String.format("%02d", num);
    }
}
