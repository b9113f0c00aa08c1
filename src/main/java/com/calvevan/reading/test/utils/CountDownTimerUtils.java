/*
 * Counts a millisecond total down by one second per tick on a java.util.Timer and calls the
 * listener after every tick. startCountDown schedules a fresh Timer. pauseCountDown cancels it but
 * keeps the remaining count, so a later start resumes from there. stopCountDown, or reaching zero,
 * resets both the count and the status. formateTimer turns milliseconds into a clock string.
 */
package com.calvevan.reading.test.utils;

import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

public class CountDownTimerUtils {

    public static final int PREPARE = 0;
    public static final int START = 1;
    public static final int PASUSE = 2;

    private CountDownTimerListener mCountDownTimerListener;

    private Timer timer;
    private MyTimerTask timerTask;
    /**
     * Holds PREPARE, START or PASUSE; it becomes PREPARE again after a stop or once the count runs
     * out.
     */
    private int timerStatus = PREPARE;
    private long timer_unit = 1000;
    /**
     * Remaining milliseconds; written on the Timer thread and read through getCountingTime.
     */
    private long timer_couting = 0;
    private long mDistination_total;


    public CountDownTimerUtils(CountDownTimerListener mCountDownTimerListener,long dis) {
        setCountDownTimerListener(mCountDownTimerListener);
        mDistination_total = dis;
        timer_couting = mDistination_total;
    }


    public long getCountingTime() {
        return timer_couting;
    }

    /**
     * 获取时钟状态
     */
    public int getTimerStatus() {
        return timerStatus;
    }

    /**
     * 开始计时
     */
    public void startCountDown() {
        // A cancelled Timer cannot be scheduled again, so each start builds a new one. After a
        // stop or finish the count is already 0, so the first tick ends it at once.
        startTimer();
        timerStatus = START;
    }

    /**
     * 暂停计时
     */
    public void pauseCountDown() {
        if (timer != null) {
            timer.cancel();
            timerStatus = PASUSE;
        }

    }

    /**
     * 取消计时
     */
    public void stopCountDown() {
        if (timer != null) {
            timer.cancel();
            initTimerStatus();
        }
    }

    /**
     * 设置监听器
     *
     * @param mCountDownTimerListner
     */

    public void setCountDownTimerListener(CountDownTimerListener mCountDownTimerListner) {
        this.mCountDownTimerListener = mCountDownTimerListner;
    }

    /**
     * onChange is called on the Timer's background thread, so a listener that touches views must
     * post its work to the UI thread.
     */
    public interface CountDownTimerListener {
        public void onChange();
    }


    private class MyTimerTask extends TimerTask {

        @Override
        public void run() {
                //倒计时
                timer_couting = Math.max(0, timer_couting - timer_unit);
                Log.d("timmer", timer_couting + "");
                if (mCountDownTimerListener != null) {
                    mCountDownTimerListener.onChange();
                }
                //到了时间
                if (timer_couting == 0) {
                    //清除倒计时任务
                    timer.cancel();
                    // The count stops at 0, so this is reached even when dis is not a whole
                    // number of ticks. For example, dis=2500 gets there on the third tick.
                    initTimerStatus();
                }


        }
    }

    /**
     * 清除状态
     */
    private void initTimerStatus() {
        timer_couting = 0;
        timerStatus = PREPARE;
    }

    private void startTimer() {
        timer = new Timer();
        timerTask = new MyTimerTask();
        // With delay 0 the first tick runs at once, so dis=3000 reads 2000, 1000 and 0 at 0 s, 1 s
        // and 2 s.
        timer.scheduleAtFixedRate(timerTask, 0, timer_unit);
    }

    /**
     * 格式化时间显示 分：秒 或 时：分：秒
     */
    public String formateTimer(long l) {
        String formateString = "";
        int hour = 0, min = 0, sec = 0;
        // Peels off whole hours, minutes and seconds in turn and drops leftover milliseconds.
        // 3,725,000 gives 1, 2 and 5, shown as 01:02:05, while 65,000 shows as 01:05.
        if (l >= 60 * 60 * 1000) {
            hour = (int) (l / (60 * 60 * 1000));
            l = l - hour * (60 * 60 * 1000);
        }
        if (l >= 1000 * 60) {
            min = (int) (l / (1000 * 60));
            l = l - (min * 1000 * 60);
        }
        if (l >= 1000) {
            sec = (int) (l / 1000);
            l = l - (sec * 1000);
        }
        if (hour == 0) {
            formateString = formateNumber(min) + ":" + formateNumber(sec);
        } else {
            formateString = formateNumber(hour) + ":" + formateNumber(min) + ":" + formateNumber(sec);
        }
        return formateString;
    }

    /**
     * 格式化数字
     */
    public String formateNumber(int number) {
        return String.format("%02d", number);
    }
}
