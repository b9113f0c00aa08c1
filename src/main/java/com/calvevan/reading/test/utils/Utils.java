/*
 * Static helpers that format a count of seconds as a clock string and start the exercise, detail
 * and result screens with their ids put in Intent extras under the Constant keys.
 */
package com.calvevan.reading.test.utils;

import android.content.Context;
import android.content.Intent;

import com.calvevan.reading.test.activity.ExerciseActivity;
import com.calvevan.reading.test.activity.ExerciseDetailActivity;
import com.calvevan.reading.test.activity.ExerciseResultActivity;

public class Utils {

    /**
     * Zero or negative input gives 00:00. Under an hour gives mm:ss, so 125 gives 02:05. Otherwise
     * it gives hh:mm:ss, so 3725 becomes hour 1, minute 2 and second 5, shown as 01:02:05.
     */
    public static String secToTime(int time) {
        String timeStr = "00:00";
        if (time<=0){
            return timeStr;
        }
        int hour = 0;
        int minute = time / 60;
        if (minute < 60) {
            int second = time % 60;
            timeStr =unitFormat(minute) + ":" + unitFormat(second);
        } else {
            hour = minute / 60;
            // From 100 hours (360000 seconds) upward the text is capped, so it never needs more
            // than two hour digits.
            if(hour>99){
                return "99:59:59";
            }
            minute = minute % 60;
            int second = time - hour * 3600 - minute * 60;
            timeStr = unitFormat(hour) + ":" + unitFormat(minute) + ":" + unitFormat(second);
        }
        return timeStr;
    }
    public static String unitFormat(int i) {
        String retStr = null;
        // Pads 0 to 9 with one leading zero; negatives and larger numbers are returned unpadded.
        if (i >= 0 && i < 10) {
            retStr = "0" + Integer.toString(i);
        } else {
            retStr = "" + i;
        }
        return retStr;
    }

    public static void startExerciseActivity(Context context,long bookId,long activityId,long readingId,long taskId,long releaseId) {
        // The started activity must read these longs back under the same keys.
        Intent i = new Intent(context, ExerciseActivity.class);
        i.putExtra(Constant.BOOK_ID,bookId);
        i.putExtra(Constant.ACTIVITY_ID,activityId);
        i.putExtra(Constant.READING_ID,readingId);
        i.putExtra(Constant.RELEASE_ID,releaseId);
        i.putExtra(Constant.TASK_ID,taskId);
        context.startActivity(i);
    }

    public static void startExerciseDetailActivity(Context context, long testRecordId) {
        Intent i = new Intent(context, ExerciseDetailActivity.class);
        i.putExtra(Constant.TESTRECORDID,testRecordId);
        context.startActivity(i);
    }

    public static void startExerciseResultActivity(Context context, long testRecordId) {
        Intent i = new Intent(context, ExerciseResultActivity.class);
        i.putExtra(Constant.TESTRECORDID,testRecordId);
        context.startActivity(i);
    }
}
