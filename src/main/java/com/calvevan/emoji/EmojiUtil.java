/*
 * Turns emoji codes in text into inline images. getEmojiList builds the code-to-drawable list once
 * from IMAGES and caches it. fitEmojiText scans the text for bracketed tokens and replaces each
 * token that equals a code with an ImageSpan.
 */
package com.calvevan.emoji;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.calvevan.module_circle.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情：文字里的表情代码 [emoji_NN] 显示为表情图片
 */
public class EmojiUtil {

    private static final int[] IMAGES = {R.drawable.emoji_01, R.drawable.emoji_02, R.drawable.emoji_03,
            R.drawable.emoji_04, R.drawable.emoji_05, R.drawable.emoji_06, R.drawable.emoji_07, R.drawable.emoji_08};
    private static List<Emoji> emojiList;

    public static List<Emoji> getEmojiList() {
        if (emojiList == null) {
            emojiList = new ArrayList<>();
            for (int i = 0; i < IMAGES.length; i++) {
                // Codes are numbered from 1 with two digits, so IMAGES[0] gets "[emoji_01]".
                emojiList.add(new Emoji(String.format("[emoji_%02d]", i + 1), IMAGES[i]));
            }
        }
        return emojiList;
    }

    /**
     * 把文字放进 textView，其中认识的表情代码换成与文字一样高的表情图片
     */
    public static void fitEmojiText(TextView textView, String text, Context context) {
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        // The lazy +? stops at the first closing bracket, so "[emoji_01][emoji_02]" gives two
        // matches. Brackets that enclose whitespace never match, and unknown codes stay as plain
        // text.
        Matcher m = Pattern.compile("\\[(\\S+?)\\]").matcher(spannable);
        int size = (int) textView.getTextSize();
        while (m.find()) {
            for (Emoji emoji : getEmojiList()) {
                if (emoji.getContent().equals(m.group())) {
                    Drawable drawable = ContextCompat.getDrawable(context, emoji.getImageRes());
                    // Each image is a square as wide and as high as the text size in pixels.
                    drawable.setBounds(0, 0, size, size);
                    spannable.setSpan(new ImageSpan(drawable), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        textView.setText(spannable);
    }
}
