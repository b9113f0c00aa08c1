/*
 * Generic event whose sender class is fixed at construction, while its payload stays a public,
 * mutable field.
 */
package com.project.common.base;

/**
 * EventBus 事件基类，mFrom 记录发出事件的类，mMsg 为事件携带的内容
 */
public class BaseEvent<T> {

    private Class<?> mFrom;

    public T mMsg;

    public BaseEvent(Class<?> from) {
        this.mFrom = from;
    }

    public Class<?> getmFrom() {
        return mFrom;
    }
}
