/*
 * Signs the user out by clearing stored credentials, closing every open activity and routing to
 * the login page. It also launches sibling apps by package name. The public launch helpers all go
 * through startApp, which opens the app's launcher activity, optionally passing an account. When
 * the package has no launch intent, it shows a toast and opens the store listing if something can
 * handle it. isDebug reads the debuggable flag of the given context's application.
 */
package com.calvevan.common.res.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jess.arms.integration.AppManager;
import com.project.common.utils.SpUtil;
import com.project.common.utils.ToastUtil;
import com.calvevan.common.res.router.RouterHub;

/**
 * 应用级操作：退出登录、打开兄弟应用
 */
public class AppUtil {

    //培优阅读（本应用）
    public static final String PACKAGE_QDREADING = "com.calvevan.reading";
    //启点学堂（智慧作业）
    public static final String PACKAGE_WISDOM_WORK = "com.calvevan.wisdomwork";
    //启点微课宝
    public static final String PACKAGE_MICROLESSON = "com.calvevan.microlesson";

    private AppUtil() {
    }

    /**
     * 退出登录：清除保存的用户和 token，关闭所有页面，回到登录页
     * （课程模块的登出由调用方通过 ICourseService 处理）
     */
    public static void appLogout() {
        // Stored user, tokens, id and role are cleared before any page closes, so the login page
        // starts from a signed-out state.
        SpUtil.setUser(null);
        SpUtil.setToken(null);
        SpUtil.setRefreshToken(null);
        SpUtil.setUserId(0);
        SpUtil.setRoleId(0);
        // The application context is taken before killAll because it outlives the closed
        // activities and is still needed for navigation.
        Context context = AppManager.getAppManager().getApplication();
        AppManager.getAppManager().killAll();
        // NEW_TASK is required when starting from the application context, and CLEAR_TASK leaves
        // login as the only page in the new task.
        ARouter.getInstance().build(RouterHub.PUBLIC_LOGIN)
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .navigation(context);
    }

    /**
     * 是否是可调试（debug）包，调试包才显示切换平台等入口
     */
    public static boolean isDebug(Context context) {
        // A null context gives false; otherwise the debuggable bit of the application flags
        // decides.
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * 打开启点学堂
     */
    public static void startWisdomWork(Context context) {
        // Passing no account sends startApp down its plain launch branch.
        startApp(context, PACKAGE_WISDOM_WORK, "启点学堂", null, null);
    }

    /**
     * 用账号打开启点学堂（第三方登录后），password 为空时由对方免密登录
     */
    public static void startWisdomWork(Context context, String userName, String password) {
        startApp(context, PACKAGE_WISDOM_WORK, "启点学堂", userName, password);
    }

    /**
     * 用账号打开培优阅读（第三方登录后），从启动页重新进入并自动登录
     */
    public static void startQdreading(Context context, String userName, String password) {
        startApp(context, PACKAGE_QDREADING, "培优阅读", userName, password);
    }

    /**
     * 打开启点微课宝
     */
    public static void startMicrolesson(Context context) {
        startApp(context, PACKAGE_MICROLESSON, "启点微课宝", null, null);
    }

    /**
     * 按包名打开应用的启动页；带账号时以 username / password 传给启动页登录。
     * 未安装时提示，并打开应用市场的详情页（有应用市场时）
     */
    private static void startApp(Context context, String packageName, String appName, String userName, String password) {
        if (context == null) {
            return;
        }
        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launcher activity.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            ToastUtil.show(context, "未安装" + appName);
            Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
            market.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // resolveActivity is null when no installed app can open the store link, and then only
            // the toast appears.
            if (market.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(market);
            }
            return;
        }
        // Only the user name decides this branch; the password extra is added even when it is
        // null.
        if (!TextUtils.isEmpty(userName)) {
            intent.putExtra("username", userName);
            intent.putExtra("password", password);
            // 带账号进入时重新开始任务栈，启动页才会执行登录
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        } else {
            // NEW_TASK lets a context that is not an Activity start the launch.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.show(context, "无法打开" + appName);
        }
    }
}
