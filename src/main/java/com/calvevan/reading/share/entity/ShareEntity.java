package com.calvevan.reading.share.entity;

/**
 * 友盟分享初始化参数
 * Each platform's key and value are set together; ShareService.initShare configures a platform only
 * when both are non-empty.
 */
public class ShareEntity {

    //应用包名
    private String packageName;
    //应用图标
    private int logo;
    //微信
    private String wxKey;
    private String wxValue;
    //QQ
    private String qqKey;
    private String qqValue;
    //新浪微博
    private String wbKey;
    private String wbValue;
    //钉钉
    private String dingKey;
    private String dingValue;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getLogo() {
        return logo;
    }

    public void setLogo(int logo) {
        this.logo = logo;
    }

    /**
     * 设置微信
     *
     * @param key   AppID
     * @param value AppSecret
     */
    public void setWxKeyValue(String key, String value) {
        this.wxKey = key;
        this.wxValue = value;
    }

    /**
     * 设置QQ
     *
     * @param key   APP ID
     * @param value APP KEY
     */
    public void setQqKeyValue(String key, String value) {
        this.qqKey = key;
        this.qqValue = value;
    }

    /**
     * 设置新浪微博
     *
     * @param key   App Key
     * @param value App Secret
     */
    public void setWbKeyValue(String key, String value) {
        this.wbKey = key;
        this.wbValue = value;
    }

    public String getWxKey() {
        return wxKey;
    }

    public String getWxValue() {
        return wxValue;
    }

    public String getQqKey() {
        return qqKey;
    }

    public String getQqValue() {
        return qqValue;
    }

    public String getWbKey() {
        return wbKey;
    }

    public String getWbValue() {
        return wbValue;
    }

    public String getDingKey() {
        return dingKey;
    }

    public String getDingValue() {
        return dingValue;
    }
}
