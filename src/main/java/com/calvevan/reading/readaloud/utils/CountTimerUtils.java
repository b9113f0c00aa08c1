/*
 * Counts elapsed time upward on a java.util.Timer: each tick adds timer_unit milliseconds to the
 * counter and calls the listener's onChange on the Timer's background thread. startCountDown
 * schedules a new Timer and task. pauseCountDown cancels the Timer but keeps the count, so a later
 * start resumes from it. stopCountDown cancels the Timer and resets the count and the status to
 * PREPARE, and formateTimer renders a millisecond count for display.
 */
package com.calvevan.reading.readaloud.utils;

import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

public class CountTimerUtils {

    private MyTimerTask timerTask;
    private Timer timer;

    //计时状态：
    public static final int PREPARE=0;//尚未开始
    public static final int START=1;//已经开始
    public static final int PASUSE=2;//已经暂停

    private long timer_unit=1000;//默认步长为1000ms
    private long timer_couting=0;//计时计数器

    public long getCountingTime() {
        return timer_couting;
    }

    public void setCountingTime(long time) {
        timer_couting=time;
    }


    public int getTimerStatus() {
        return timerStatus;
    }

    private int timerStatus=PREPARE; //初始状态为准备

    private CountDownTimerListener mCountDownTimerListener;
    public interface CountDownTimerListener{
        /**
         * 每个计时步长回调一次
         */
        void onChange();
    }

    private class MyTimerTask extends TimerTask {
        @Override
        public void run() {
                // With a zero initial delay the first tick runs at once, so the count reads 1000
                // right after start rather than 0.
                timer_couting+=timer_unit;
                Log.d("timmer",timer_couting+"");
                if(mCountDownTimerListener!=null){
                    mCountDownTimerListener.onChange();
                }
        }
    }



    public CountTimerUtils(CountDownTimerListener countDownTimerListener){
        setCountDownTimerListener(countDownTimerListener);
    }

    /**
     * 开始计时
     */
    public void startCountDown(){
        startTimer();
        timerStatus=START;
    }

    /**
     * 暂停计时
     */
    public void pauseCountDown(){
        // Pause and stop do nothing before the first start, while timer is still null. A cancelled
        // Timer cannot be scheduled again, which is why startTimer builds a new one each time.
        if(timer!=null){
            timer.cancel();
            timerStatus=PASUSE;
        }
    }

    /**
     * 结束计时器
     */
    public void  stopCountDown(){
        if(timer!=null) {
            timer.cancel();
            initTimerStatus();
        }
    }


    /**设置定时器*/
    public void  setCountDownTimerListener(CountDownTimerListener countDownTimerListener){
        this.mCountDownTimerListener=countDownTimerListener;
    }

    /**
     * 初始化定时器状态
     */
    private void initTimerStatus(){
        timer_couting=0;
        timerStatus=PREPARE;
    }

    /**
     * 开始计时器
     */
    private void startTimer(){
        timer =  new Timer();
        timerTask = new MyTimerTask();
        timer.scheduleAtFixedRate(timerTask, 0, timer_unit);
    }

    /**
     * 格式化计时时间，将毫秒转成'HH:mm:ss'，不足一小时时为'mm:ss'
     * @param time 以毫秒为单位
     * @return 格式化后的时间
     */
    public String formateTimer(long time){
        int H=0;
        int mm=0;
        int ss=0;
        // Whole hours, then whole minutes, are taken off in turn. For example, 3725000 ms gives
        // H=1 leaving 125000, then mm=2 leaving 5000, then ss=5, shown as "01:02:05"; 125000 on
        // its own shows "02:05".
        if(time>=1000*60*60){//判断是否超过一个小时
            H= (int) (time/(1000*60*60));//获取几个小时
            time-=1000*H*60*60;
        }
        if(time>=1000*60){//判断是否超过一分钟
            mm= (int) (time/(1000*60));//获取分钟数
            time-=1000*mm*60;
        }
        ss= (int) (time/1000);
        String formatted="";
        if (H==0) {
             formatted=formateNumber(mm)+":"+formateNumber(ss);
        }else {
             formatted=formateNumber(H)+":"+formateNumber(mm)+":"+formateNumber(ss);
        }
        return formatted;
    }

    /**
     * 将0-9的数字转换成00-09
     * @return 返回两位数
     */
    public String formateNumber(int number){
        return String.format("%02d",number);
    }
}
