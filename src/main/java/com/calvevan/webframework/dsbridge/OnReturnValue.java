/*
 * Callback type. T is whatever value type the caller expects back.
 */
package com.calvevan.webframework.dsbridge;

/**
 * 原生调用页面 JS 方法（BaseDWebView.callHandler）后，页面返回的结果
 */
public interface OnReturnValue<T> {
    void onValue(T retValue);
}
