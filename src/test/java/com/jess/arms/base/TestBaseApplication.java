package com.jess.arms.base;

import com.alibaba.android.arouter.exception.InitException;
import com.alibaba.android.arouter.launcher.ARouter;
import java.lang.reflect.Method;
import org.robolectric.TestLifecycleApplication;

/**
 * Robolectric uses this class instead of the manifest's BaseApplication in every test ("Test" + the
 * Application's simple name, same package). ARouter's state is static and outlives each test's
 * Application: reset it after each test so the next Application initializes it again.
 */
public class TestBaseApplication extends BaseApplication implements TestLifecycleApplication {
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
