/*
 * Tests TimeUtil.formatDisplayTime on "yyyy-MM-dd HH:mm:ss" texts built from the current clock, so
 * the expected results hold on any day.
 */
package com.calvevan.lib.reading.util;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import org.junit.Test;

public class TimeUtilTest {
    /**
     * Formats the moment millis before now in the default time zone, the same pattern
     * formatDisplayTime parses.
     */
    private static String ago(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - millis));
    }

    @Test
    public void displayTimeIsRelativeForRecentTimes() {
        assertEquals("刚刚", TimeUtil.INSTANCE.formatDisplayTime(ago(10_000)));
        // The extra second keeps the elapsed time inside the fifth minute despite the milliseconds
        // between building and formatting the text.
        assertEquals("5分钟前", TimeUtil.INSTANCE.formatDisplayTime(ago(5 * 60_000 + 1_000)));
    }

    @Test
    public void displayTimeOfAnEarlierYearIsTheFullDate() {
        Calendar c = Calendar.getInstance();
        // Two years back, with the month and day fixed, so the expected zero-padded date, such as
        // 03月05日, is known whatever today is.
        c.add(Calendar.YEAR, -2);
        c.set(Calendar.MONTH, Calendar.MARCH);
        c.set(Calendar.DAY_OF_MONTH, 5);
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(c.getTime());
        assertEquals(c.get(Calendar.YEAR) + "年03月05日", TimeUtil.INSTANCE.formatDisplayTime(time));
    }

    @Test
    public void displayTimeIsEmptyForMissingOrMalformedText() {
        // Both null and text that does not parse give an empty string rather than an exception.
        assertEquals("", TimeUtil.INSTANCE.formatDisplayTime(null));
        assertEquals("", TimeUtil.INSTANCE.formatDisplayTime("yesterday"));
    }
}
