/*
 * The exact second parameter type of an asynchronous bridge method; the bridge tells async methods
 * apart by this type.
 */
package com.calvevan.webframework.view;

/**
 * 页面异步调用原生方法时交给原生的回调：complete 把结果交回页面并结束这次调用，
 * setProgressData 交回一个中间结果，页面的回调仍然保留，可以再次收到结果。
 */
public interface CompletionHandler<T> {
    void complete(T retValue);

    void complete();

    void setProgressData(T value);
}
