/*
 * Robolectric tests of two behaviours: logout clearing the stored user data, and the configured
 * HTTP host being reduced to a scheme and host.
 */
package com.calvevan.common.res.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.calvevan.reading.AppHost;
import com.project.common.base.entity.UserEntity;
import com.project.common.utils.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppUtilTest {

    @Test
    public void logOutLeavesNoStoredUser() {
        UserEntity user = new UserEntity();
        user.setUserId("1001");
        SpUtil.setUser(user);
        SpUtil.setUserId(1001);
        SpUtil.setToken("t-1");
        AppUtil.appLogout();
        assertNull(SpUtil.getUser());
        assertEquals(0, SpUtil.getUserId());
        assertEquals("", SpUtil.getToken());
    }

    @Test
    public void theHostIsTheSchemeAndHostOfTheServersUploadAddress() {
        // Loads the host configuration for the Robolectric application and calls AppHost.settle.
        // It then expects the HTTP host to be a scheme and host only, with no path.
        AppConfig.INSTANCE.getHost(RuntimeEnvironment.getApplication());
        AppHost.settle();
        assertEquals("http://127.0.0.1", AppConfig.INSTANCE.getHttpHost());
    }
}
