/*
 * Checks how web pages are opened and how the server address switch behaves. open() starts
 * WebPageActivity from an intent that a plain host activity queued, so the test sees the same
 * intent the app would send. The switch test picks addresses in ConfigActivity's list dialogs,
 * confirms, and waits until the stored token is cleared, which marks the log-out.
 */
package com.calvevan.webframework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.calvevan.lib.reading.route.ReadingRouteHelper;
import com.calvevan.reading.AppHost;
import com.project.common.api.Api;
import com.project.common.utils.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WebFrameworkTest {

    private static Activity open(Intent started) {
        // setup() takes the activity through create, start and resume; settling afterwards runs
        // work it posted, such as loading the page.
        Activity page = Robolectric.buildActivity(WebPageActivity.class, started).setup().get();
        AppHost.settle();
        return page;
    }

    @Test
    public void openWebPageShowsTheTitleAndLoadsTheAddressOnTheH5Domain() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The reading list opens for user 1001; the loaded URL starts with the stored h5Domain
        // followed by the read-list path and that user id.
        ReadingRouteHelper.INSTANCE.toReadingList(host, 1001, 2);
        Activity list = open(shadowOf(host).getNextStartedActivity());
        String loaded = shadowOf(AppHost.webView(list.getWindow().getDecorView())).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith(SpUtil.getData("h5Domain") + "/new-qdreading-read/#/read-list?shareFlg=1&userId=1001"));

        WebPageActivity.openWebPage(host, Api.H5_DOMAIN + "/agreement.html", "用户服务协议");
        Activity page = open(shadowOf(host).getNextStartedActivity());
        TextView title = page.findViewById(R.id.tv_webframe_title);
        // A title passed to openWebPage makes the title bar visible with that text.
        assertEquals(View.VISIBLE, title.getVisibility());
        assertEquals("用户服务协议", title.getText().toString());
        assertEquals(Api.H5_DOMAIN + "/agreement.html", shadowOf(AppHost.webView(page.getWindow().getDecorView())).getLastLoadedUrl());
    }

    @Test
    public void theSwitchStoresTheChosenAddressesAndLogsOut() throws InterruptedException {
        // A token is set first so that the log-out can be seen when it is cleared.
        SpUtil.setToken("t-1");
        ConfigActivity config = Robolectric.buildActivity(ConfigActivity.class).setup().get();
        config.findViewById(R.id.tv_back).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        config.findViewById(R.id.tv_web).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 3, 3);
        assertEquals("http://dev.learnhub.example/api/", ((TextView) config.findViewById(R.id.tv_back)).getText().toString());

        config.findViewById(R.id.btn_switch).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The log-out runs off the main thread, so the loop waits up to 10 s on the wall clock,
        // settling every 50 ms until the token is empty.
        long end = System.currentTimeMillis() + 10_000;
        while (!SpUtil.getToken().isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            AppHost.settle();
        }
        assertEquals("http://dev.learnhub.example/api/", SpUtil.getData("appDomain"));
        assertEquals("https://uat.learnhub.example/", SpUtil.getData("h5Domain"));
        assertEquals("", SpUtil.getToken());
        // The switch's confirmation dialog has closed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
