package com.project.common.network.listener;

/**
 * 登录失效时由 HttpManager 回调当前页面（页面实现此接口时），页面自己处理退出
 */
public interface LogoutListener {

    void onLogout();
}
