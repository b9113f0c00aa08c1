/*
 * Holds one share-panel entry: a display title, the SHARE_MEDIA platform it targets and an icon
 * resource id. All three are set only by the constructor and then read through getters.
 */
package com.calvevan.reading.share.entity;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 分享面板上的一个平台
 */
public class ShareUiEntity {

    //显示名称
    private String title;
    //分享平台
    private SHARE_MEDIA type;
    //图标
    private int icon;

    public ShareUiEntity(String title, SHARE_MEDIA type, int icon) {
        this.title = title;
        this.type = type;
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public SHARE_MEDIA getType() {
        return type;
    }

    public int getIcon() {
        return icon;
    }
}
