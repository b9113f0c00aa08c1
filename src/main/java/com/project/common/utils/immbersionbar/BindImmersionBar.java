package com.project.common.utils.immbersionbar;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 需要沉浸式状态栏的页面，ActivityLifecycleCallbacksImpl 据此设置状态栏
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface BindImmersionBar {
}
