/*
 * Holds a text content, a release id kept as a String and an int word count; with only the
 * implicit constructor, each stays null or 0 until its setter runs.
 */
package com.calvevan.module_circle.entity;

/**
 * describe:上传草稿成功回调的实体类
 */

public class CreateReturnEntity {
    private String content;//文本内容
    private String releaseId;
    private int wordCount;//字数

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getReleaseId() {
        return releaseId;
    }

    public void setReleaseId(String releaseId) {
        this.releaseId = releaseId;
    }

    public int getWordCount() {
        return wordCount;
    }

    public void setWordCount(int wordCount) {
        this.wordCount = wordCount;
    }
}
