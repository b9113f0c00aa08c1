// Stand-in for the Umeng Share SDK (com.umeng.socialize.PlatformConfig, not served): keeps the app keys
// each platform is configured with. Setting WeChat configures WEIXIN and WEIXIN_CIRCLE, setting QQ
// configures QQ and QZONE, as in the SDK. getPlatform never returns null: an unconfigured platform has
// an empty app id.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.Map;

public class PlatformConfig {

    private static final Map<SHARE_MEDIA, Platform> configs = new EnumMap<>(SHARE_MEDIA.class);

    static {
        for (SHARE_MEDIA media : SHARE_MEDIA.values()) {
            configs.put(media, new Platform(media));
        }
    }

    public static void setWeixin(String appId, String appSecret) {
        configure(SHARE_MEDIA.WEIXIN, appId, appSecret, null);
        configure(SHARE_MEDIA.WEIXIN_CIRCLE, appId, appSecret, null);
    }

    public static void setQQZone(String appId, String appKey) {
        configure(SHARE_MEDIA.QQ, appId, appKey, null);
        configure(SHARE_MEDIA.QZONE, appId, appKey, null);
    }

    public static void setSinaWeibo(String appKey, String appSecret, String redirectUrl) {
        configure(SHARE_MEDIA.SINA, appKey, appSecret, redirectUrl);
    }

    public static void setDing(String appId) {
        configure(SHARE_MEDIA.DINGTALK, appId, null, null);
    }

    public static Platform getPlatform(SHARE_MEDIA media) {
        synchronized (configs) {
            return configs.get(media);
        }
    }

    private static void configure(SHARE_MEDIA media, String appId, String appSecret, String redirectUrl) {
        Platform platform = new Platform(media);
        platform.appId = appId;
        platform.appSecret = appSecret;
        platform.redirectUrl = redirectUrl;
        synchronized (configs) {
            configs.put(media, platform);
        }
    }

    /** One platform's configuration. */
    public static class Platform {
        private final SHARE_MEDIA name;
        private String appId;
        private String appSecret;
        private String redirectUrl;

        Platform(SHARE_MEDIA name) {
            this.name = name;
        }

        public SHARE_MEDIA getName() {
            return name;
        }

        public String getAppid() {
            return appId == null ? "" : appId;
        }

        public String getAppSecret() {
            return appSecret == null ? "" : appSecret;
        }

        public String getRedirectUrl() {
            return redirectUrl;
        }

        public boolean isConfigured() {
            return appId != null && !appId.isEmpty();
        }
    }
}
