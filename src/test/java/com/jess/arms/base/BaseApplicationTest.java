package com.jess.arms.base;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.calvevan.reading.composition.config.AppLifecyclesImpl;
import com.jess.arms.utils.ArmsUtils;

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
        assertSame(app, AppLifecyclesImpl.Companion.getApplications());
        assertSame(app, ArmsUtils.obtainAppComponentFromContext(app).application());
    }
}
