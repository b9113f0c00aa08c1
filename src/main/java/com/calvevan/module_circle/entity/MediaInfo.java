/*
 * Pairs a MediaLoader with an optional description; both constructors are private, so instances
 * come only from the two static mediaLoader factories.
 */
package com.calvevan.module_circle.entity;

import com.calvevan.module_circle.view.MediaLoader;

/**
 * 媒体数据bean
 */
public class MediaInfo {

    private MediaLoader mLoader;//数据加载器枚举
    private String description;

    private MediaInfo() {
    }

    private MediaInfo(MediaLoader loader, String description) {
        mLoader = loader;
        this.description = description;

    }

    /**
     * Builds through the empty constructor and the chained setLoader, so description stays null in
     * this form.
     */
    public static MediaInfo mediaLoader(MediaLoader loader) {
        return new MediaInfo().setLoader(loader);
    }

    public static MediaInfo mediaLoader(MediaLoader loader, String description) {
        return new MediaInfo(loader, description);
    }

    public MediaLoader getLoader() {
        return mLoader;
    }

    public MediaInfo setLoader(MediaLoader loader) {
        mLoader = loader;
        return this;
    }

    public String getDescription() {
        return description;
    }

}
