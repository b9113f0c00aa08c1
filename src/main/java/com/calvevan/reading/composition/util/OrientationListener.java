/*
 * Turns accelerometer readings into one of four screen-orientation constants. It calls the
 * listener only when the result differs from the last one computed.
 */
package com.calvevan.reading.composition.util;

import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * @describe 设备方向监听
 */
public class OrientationListener implements SensorEventListener {

    private OnOrientationChangeListener mListener;
    /**
     * Starts as portrait, so a first reading that is also portrait sends no callback.
     */
    private int mOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

    public OrientationListener(OnOrientationChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (Sensor.TYPE_ACCELEROMETER != event.sensor.getType()) {//这是加速度
            return;
        }
        int orientation;
        float X = event.values[0];
        float Y = event.values[1];
        // The 4.5 thresholds split the X and Y gravity parts into bands. For example, X 0.5 and Y
        // 9.6 give portrait; X 9 and Y 1 give landscape; X -9 and Y 0 give reverse landscape. X 0
        // and Y -9 give reverse portrait, and so does any reading outside every band, such as X 5
        // and Y 5.
        if (X < 4.5 && X >= -4.5 && Y >= 4.5) {
            //竖屏
            orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            //正版
        } else if (X >= 4.5 && Y < 4.5 && Y >= -4.5) {
            //左版
            orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        } else if (X <= -4.5 && Y < 4.5 && Y >= -4.5) {
            //右版
            orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
        } else {
            //反版或者有挥动抖动
            orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
        }
        if (mOrientation != orientation) {
            if (null != mListener) {
                mListener.orientationChanged(orientation);
            }
            // The stored orientation is updated even when no listener is set, so a later listener
            // only hears of new changes.
            this.mOrientation = orientation;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * 方向变化监听
     */
    public interface OnOrientationChangeListener {
        void orientationChanged(int orientation);
    }
}
