/*
 * Shows a dialog with a date picker, plus a 24-hour time picker when showSpecificTime(true) was
 * called, bounded by the start and end parsed in the constructor. On confirm, the choice is
 * checked against those bounds and passed to the ResultHandler as a "yyyy-MM-dd HH:mm" string, and
 * Cancel calls the CancelResultHandler. Call showSpecificTime before show, which reads the flag
 * while building the dialog.
 */
package com.calvevan.module_circle.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TimePicker;
import android.widget.Toast;

import java.text.ParseException;
import java.util.Calendar;

/**
 * 选择发布时间（"yyyy-MM-dd HH:mm"），只能选 startTime 到 endTime 之间的时间
 */
public class CustomDatePicker {

    public interface ResultHandler {
        void handle(String time);
    }

    public interface CancelResultHandler {
        void handleCancel();
    }

    private static final String PATTERN = "yyyy-MM-dd HH:mm";

    private final Context context;
    private final ResultHandler handler;
    private final CancelResultHandler cancelHandler;
    private final long start;
    private final long end;
    private boolean specificTime;

    public CustomDatePicker(Context context, ResultHandler handler, String startTime, String endTime,
                            CancelResultHandler cancelHandler) {
        this.context = context;
        this.handler = handler;
        this.cancelHandler = cancelHandler;
        this.start = millis(startTime);
        this.end = millis(endTime);
    }

    /** 是否也选时、分 */
    public void showSpecificTime(boolean show) {
        specificTime = show;
    }

    /** 滚轮循环滚动（系统选择器本身可循环） */
    public void setIsLoop(boolean isLoop) {
    }

    /**
     * A string that does not match the pattern throws IllegalArgumentException. A bad startTime or
     * endTime therefore fails in the constructor, and a bad argument to show fails there.
     */
    private static long millis(String time) {
        try {
            return TimeUtil.stringToLong(time, PATTERN);
        } catch (ParseException e) {
            throw new IllegalArgumentException(time, e);
        }
    }

    public void show(String time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis(time));
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        DatePicker datePicker = new DatePicker(context);
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), null);
        datePicker.setMinDate(start);
        datePicker.setMaxDate(end);
        layout.addView(datePicker);
        // The time picker is always built and preset from the given time, but it is added to the
        // layout only when specificTime is set.
        TimePicker timePicker = new TimePicker(context);
        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
        if (specificTime) layout.addView(timePicker);
        // the two pickers are taller than a small screen: they scroll
        ScrollView scroll = new ScrollView(context);
        scroll.addView(layout);
        new AlertDialog.Builder(context)
                .setView(scroll)
                .setPositiveButton("确定", (dialog, which) -> {
                    Calendar chosen = Calendar.getInstance();
                    chosen.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                            specificTime ? timePicker.getCurrentHour() : 0, specificTime ? timePicker.getCurrentMinute() : 0, 0);
                    // Without a time, the date alone gives midnight, which on the start day falls
                    // before start. Moving it to start lets that day be chosen: with start 14:30,
                    // 00:00 becomes 14:30.
                    if (!specificTime && chosen.getTimeInMillis() < start) chosen.setTimeInMillis(start);
                    // A time up to one minute before start still passes: with start 10:00, 09:59
                    // is accepted and 09:58 rejected. On rejection, only the toast appears and the
                    // handler is not called.
                    if (chosen.getTimeInMillis() < start - 60 * 1000L || chosen.getTimeInMillis() > end) {
                        Toast.makeText(context, "请选择有效的时间", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    handler.handle(TimeUtil.getDataFromLongString(PATTERN, chosen.getTimeInMillis()));
                })
                .setNegativeButton("取消", (dialog, which) -> cancelHandler.handleCancel())
                .show();
    }
}
