// Stand-in for the Umeng Share SDK (com.umeng.socialize, not served): the platforms the app configures
// and shares to. Serializable as an enum, so it travels in Intent extras ("platform").
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ("qq"),
    QZONE("qzone"),
    WEIXIN("wxsession"),
    WEIXIN_CIRCLE("wxtimeline"),
    SINA("sina"),
    DINGTALK("dingtalk");

    private final String name;

    SHARE_MEDIA(String name) {
        this.name = name;
    }

    /** The SDK's short platform name. */
    public String getName() {
        return name;
    }
}
