package com.jess.arms.base;

import com.alibaba.android.arouter.exception.InitException;
import com.alibaba.android.arouter.launcher.ARouter;
import com.calvevan.reading.AppHost;
import java.io.IOException;
import java.lang.reflect.Method;
import org.robolectric.TestLifecycleApplication;

/**
 * Robolectric uses this class instead of the manifest's BaseApplication in every test ("Test" + the
 * Application's simple name, same package). ARouter's state is static and outlives each test's
 * Application: reset it after each test so the next Application initializes it again. Every
 * test's app is pointed at the stand-in server before it starts, as the start does.
 */
public class TestBaseApplication extends BaseApplication implements TestLifecycleApplication {
    @Override
    public void onCreate() {
        try {
            AppHost.pointAppAtServer(this);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }

    @Override
    public void beforeTest(Method method) {}

    @Override
    public void prepareTest(Object test) {}

    @Override
    public void afterTest(Method method) {
        try {
            ARouter.openDebug();
            ARouter.getInstance().destroy();
        } catch (InitException notInitialized) {
            // this test's Application never initialized ARouter
        }
    }
}
