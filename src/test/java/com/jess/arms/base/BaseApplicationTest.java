/*
 * Robolectric tests that the Application started from the manifest is a BaseApplication, that the
 * configured lifecycles and the app component hold that same instance, and that the component's
 * Retrofit services reach the configured server. Both tests read the Application from
 * RuntimeEnvironment, so they rely on the runner creating it before each test.
 */
package com.jess.arms.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.calvevan.common.res.api.ApiService;
import com.calvevan.reading.composition.config.AppLifecyclesImpl;
import com.jess.arms.utils.ArmsUtils;
import com.project.common.base.entity.ResultEntity;
import com.project.common.base.entity.UserEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Application the manifest names runs the ConfigModules the manifest lists. */
@RunWith(RobolectricTestRunner.class)
public class BaseApplicationTest {
    @Test
    public void theManifestsApplicationRunsTheConfiguredLifecycles() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof BaseApplication);
        // assertSame checks identity rather than equality, so the lifecycle and the app component
        // must hold this exact instance.
        assertSame(app, AppLifecyclesImpl.Companion.getApplications());
        assertSame(app, ArmsUtils.obtainAppComponentFromContext(app).application());
    }

    @Test
    public void retrofitServicesCallTheBaseUrlTheConfigurationGave() {
        Application app = RuntimeEnvironment.getApplication();
        // blockingFirst waits on the test thread for the first emission, so no looper idling is
        // needed, and an error emitted by the service is thrown here.
        ResultEntity<UserEntity> reply = ArmsUtils.obtainAppComponentFromContext(app).repositoryManager()
                .obtainRetrofitService(ApiService.class).getUserDetail(1001L).blockingFirst();
        assertTrue(reply.isSuccess());
        assertEquals("stu01", reply.getData().getName());
    }
}
