/*
 * Small string helpers: empty checks with a fallback, coloring every occurrence of a key in a
 * TextView, formatting playback times and keeping only Han characters.
 */
package com.project.common.utils;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import java.util.Locale;

public class StringUtil {

    /**
     * Parsed once when the class loads.
     */
    private static final int HIGHLIGHT_COLOR = Color.parseColor("#24B6FF");

    public static boolean isEmpty(CharSequence str) {
        // Whitespace-only text is not empty here.
        return str == null || str.length() == 0;
    }

    /**
     * str 为空时返回 defaultStr
     */
    public static String isInvalid(String str, String defaultStr) {
        return isEmpty(str) ? defaultStr : str;
    }

    /**
     * 把 textView 文字中的 key 标成高亮色
     */
    public static void setTextHighlight(TextView textView, String key) {
        setTextHighlight(textView, HIGHLIGHT_COLOR, key, null);
    }

    /**
     * 把 text（为 null 时用 textView 当前的文字）中的 key 标成高亮色
     */
    public static void setTextHighlight(TextView textView, String key, String text) {
        setTextHighlight(textView, HIGHLIGHT_COLOR, key, text);
    }

    /**
     * 把 textView 文字（text 为 null 时用它当前的文字）中每处 key 标成 color
     */
    public static void setTextHighlight(TextView textView, int color, String key, String text) {
        // toString drops any spans already on the view's text.
        String content = text != null ? text : textView.getText().toString();
        SpannableString span = new SpannableString(content);
        // An empty key is skipped because indexOf with it returns the start index again and the
        // loop would never advance.
        if (!isEmpty(key)) {
            int index = content.indexOf(key);
            while (index >= 0) {
                span.setSpan(new ForegroundColorSpan(color), index, index + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Searching resumes after the previous match, so overlaps are not marked: key "aa"
                // in "aaa" colors only the first two characters.
                index = content.indexOf(key, index + key.length());
            }
        }
        textView.setText(span);
    }

    /**
     * 毫秒转成 mm:ss，超过一小时为 h:mm:ss
     */
    public static String formatMusicTime(long millis) {
        // Sub-second parts are truncated: 3,725,000 ms is 3725 s, 1 hour, so "1:02:05"; 65,000 ms
        // gives "01:05".
        long seconds = millis / 1000;
        long hours = seconds / 3600;
        if (hours > 0) {
            return String.format(Locale.getDefault(), "%d:%02d:%02d", hours, seconds % 3600 / 60, seconds % 60);
        }
        return String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * 朗读内容里评测的字：只留汉字（评测结果每个汉字一项，标点和空白没有）
     */
    public static String getChapterContent(String content) {
        return content == null ? "" : content.replaceAll("[^\\p{IsHan}]", "");
    }
}
