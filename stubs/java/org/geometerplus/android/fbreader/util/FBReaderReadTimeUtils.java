// Stand-in for the customised FBReader module (org.geometerplus, not served by a registry): the
// reading time of the book opened last, counted while its reader screen (FBReader) is in front.
package org.geometerplus.android.fbreader.util;

import android.os.SystemClock;

public class FBReaderReadTimeUtils {

    private static long readMillis;
    private static long resumedAt = -1;

    /** Seconds read so far, the running stretch included. */
    public static int getReadTime() {
        long running = resumedAt < 0 ? 0 : SystemClock.elapsedRealtime() - resumedAt;
        return (int) ((readMillis + running) / 1000);
    }

    public static void reset() {
        readMillis = 0;
        resumedAt = -1;
    }

    public static void resume() {
        resumedAt = SystemClock.elapsedRealtime();
    }

    public static void pause() {
        if (resumedAt >= 0) {
            readMillis += SystemClock.elapsedRealtime() - resumedAt;
            resumedAt = -1;
        }
    }
}
