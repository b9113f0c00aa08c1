/*
 * Immutable pair of an emoji's text code and its drawable resource id, read through two getters.
 */
package com.calvevan.emoji;

/**
 * 一个表情：content 为写进文字里的代码（如 "[emoji_01]"），imageRes 为它的图片
 */
public class Emoji {

    private final String content;
    private final int imageRes;

    public Emoji(String content, int imageRes) {
        this.content = content;
        this.imageRes = imageRes;
    }

    public String getContent() {
        return content;
    }

    public int getImageRes() {
        return imageRes;
    }
}
