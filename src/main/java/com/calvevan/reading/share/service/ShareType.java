package com.calvevan.reading.share.service;

/**
 * 分享类型
 * Passed as the shareType string of ShareService.showShareDialog; SharePopupWindow compares it with
 * equals.
 */
public class ShareType {

    //链接
    public static final String LINK = "link";
    //图片
    public static final String BITMAP = "bitmap";
    //视频
    public static final String VIDEO = "video";
    //音乐
    public static final String AUDIO = "audio";

    private ShareType() {
    }
}
