/*
 * Counts the characters in a list of editor entries: only entries of type textTag contribute,
 * spaces are not counted, and each recognised emoji token counts as one.
 */
package com.calvevan.module_circle.utils;

import com.calvevan.emoji.Emoji;
import com.calvevan.emoji.EmojiUtil;
import com.calvevan.module_circle.entity.EditorDataEntity;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FilterEmojiUtil {
    public static final String mType = "textTag";//存放的文字添加标签
    /**
     * 过滤编辑区存放文本本身的数，空格不统计，每个emoji表情计为1
     */
    public static int filterEmojiText(List<EditorDataEntity> data) {
        int number = 0;
        String real = "";
        String cur = "";
        for (int i = 0; i < data.size(); i++) {
            if (mType.equals(data.get(i).getType())) {
                // Only texts containing "emoji" are scanned for bracketed tokens. Each occurrence
                // found in the original text that matches an entry of EmojiUtil.getEmojiList()
                // adds 1, and that token is removed from the remainder. Unmatched brackets stay in
                // the text and count as characters.
                if (data.get(i).getText().contains("emoji")) {
                    cur = data.get(i).getText();
                    real = cur;
                    //[b]，循环比较，如果有就累计
                    Matcher m = Pattern.compile("\\[(\\S+?)\\]").matcher(cur);
                    while (m.find()) {
                        boolean isReal = false;
                        String gif = m.group();
                        for (Emoji emoji : EmojiUtil.getEmojiList()) {
                            if (gif.equals(emoji.getContent())) {
                                isReal = true;
                                break;
                            }
                        }
                        if (isReal) {
                            number++;
                            cur = cur.replace(gif, "");
                            real = cur;
                        }
                    }
                } else {
                    real = data.get(i).getText();
                }
            }
            //过滤空格
            number = number + real.replaceAll(" ", "").length();
            real = "";
        }
        return number;

    }
}
