/*
 * Callback base for HTTP results: subclasses must implement onNext(T), and every other hook
 * defaults to doing nothing.
 */
package com.project.common.network.listener;

import io.reactivex.Observable;

public abstract class HttpOnNextListener<T> {

    /**
     * 成功后的回调方法
     */
    public abstract void onNext(T resulte);

    /**
     * Overload taking a raw, untyped Observable instead of a result.
     */
    public void onNext(Observable observable) {

    }

    /**
     * 返回error信息
     */
    public void onError(Throwable e) {

    }

    /**
     * 取消回调
     */
    public void onCancel() {

    }

    /**
     * 返回缓存数据
     */
    public void onCacheNext(String resulte) {

    }
}
