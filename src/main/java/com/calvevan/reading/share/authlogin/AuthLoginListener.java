package com.calvevan.reading.share.authlogin;

import java.util.Map;

/**
 * 第三方授权登录回调
 * state is the Umeng action code reported with the error or cancel.
 */
public interface AuthLoginListener {

    /**
     * 授权成功
     *
     * @param data 平台返回的用户信息, e.g. "unionid"
     */
    void OnAuthSuccess(Map<String, String> data);

    /**
     * 授权失败
     */
    void OnAuthError(int state);

    /**
     * 授权取消
     */
    void OnAuthCancel(int state);
}
