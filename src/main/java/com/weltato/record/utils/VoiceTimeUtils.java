package com.weltato.record.utils;

/**
 * 时长拆分：把秒数拆成分和秒。
 * Minutes are not capped at 59, so 3725 seconds give 62 minutes 5 seconds, shown as "62:05".
 */
public class VoiceTimeUtils {
    public long mSpanMinute;
    public long mSpanSecond;

    private VoiceTimeUtils(long minute, long second) {
        mSpanMinute = minute;
        mSpanSecond = second;
    }

    /**
     * @param second 总秒数，负数按 0 处理
     */
    public static VoiceTimeUtils timeSpanSecond(long second) {
        if (second < 0) {
            second = 0;
        }
        return new VoiceTimeUtils(second / 60, second % 60);
    }
}
