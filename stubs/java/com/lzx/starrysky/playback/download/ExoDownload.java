// Stand-in for StarrySky 1.x (com.lzx.starrysky): ExoDownload holds the settings of the player's
// cache of played audio (whether to cache, a notification while caching, the cache folder).
package com.lzx.starrysky.playback.download;

public class ExoDownload {
    private static final ExoDownload INSTANCE = new ExoDownload();
    private boolean openCache;
    private boolean showNotificationWhenDownload;
    private String cacheDestFileDir;

    public static ExoDownload getInstance() {
        return INSTANCE;
    }

    public void setOpenCache(boolean openCache) {
        this.openCache = openCache;
    }

    public void setShowNotificationWhenDownload(boolean showNotificationWhenDownload) {
        this.showNotificationWhenDownload = showNotificationWhenDownload;
    }

    public void setCacheDestFileDir(String cacheDestFileDir) {
        this.cacheDestFileDir = cacheDestFileDir;
    }
}
