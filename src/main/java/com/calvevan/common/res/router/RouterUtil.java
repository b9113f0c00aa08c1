/*
 * Static entry points over the ARouter singleton. The navigation overloads build a postcard from a
 * path, optionally attach a Bundle and a Context, and return what ARouter's navigation yields. The
 * provide overloads fetch IProvider services by path or by interface and turn any exception into a
 * null result.
 */
package com.calvevan.common.res.router;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * @描述: provider路由管理
 */
public class RouterUtil {

    /**
     * Throws even when reached through reflection, so no instance can exist.
     */
    private RouterUtil() {
        throw new IllegalStateException("you can't instantiate me!");
    }

    /**
     * 直接应用路由
     *
     * @param path
     * @return
     */
    public static Object navigation(String path) {
        // Without a Context argument ARouter falls back to the context it was initialised with.
        return ARouter.getInstance().build(path).navigation();
    }

    /**
     *  直接应用路由
     *
     * @param path
     * @param bundle
     * @return
     */
    public static Object navigation(String path, Bundle bundle) {
        return ARouter.getInstance().build(path).with(bundle).navigation();
    }

    /**
     * 直接应用路由
     *
     * @param context
     * @param path
     * @return
     */
    public static Object navigation(Context context, String path) {
        return ARouter.getInstance().build(path).navigation(context);
    }

    /**
     * 直接应用路由
     *
     * @param context
     * @param path
     * @param bundle
     * @return
     */
    public static Object navigation(Context context, String path, Bundle bundle) {
        return ARouter.getInstance().build(path).with(bundle).navigation(context);
    }

    /**
     * 调用服务
     *
     * @param path
     * @param <T>
     * @return
     */
    public static <T extends IProvider> T provide(Class<T> clazz, String path) {
        // A null or empty path returns null before ARouter is touched.
        if (TextUtils.isEmpty(path))
            return null;
        T serviceProvider = null;
        try {
            // Because of erasure this cast is unchecked, so a wrongly typed provider fails only at
            // the caller's assignment, outside this try.
            serviceProvider =  (T)  ARouter.getInstance().build(path).navigation();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return serviceProvider;
    }

    /**
     * 调用服务
     * @return
     */
    public static  <T extends IProvider> T provide(Class<T> clazz) {
        T serviceProvider = null;
        try {
            // Looks the provider up by its interface type instead of a path.
            serviceProvider = ARouter.getInstance().navigation(clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return serviceProvider;
    }


}
