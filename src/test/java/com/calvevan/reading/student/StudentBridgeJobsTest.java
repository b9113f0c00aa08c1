/*
 * Robolectric tests that log stu01 in and drive web-page bridge calls by name with JSON arguments
 * from the student's main screen. Each test then checks the server's user record, the stored user
 * or which screen is current. Every test starts from logIn, which keeps the server state and a
 * Screens tracker in fields. The helpers move through screens in a fixed order: tap,
 * AppHost.settle, then screens.follow. The profile tests go through openProfilePage first, because
 * the bridge calls they make need the web page to be the current screen.
 */
package com.calvevan.reading.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.util.Base64;
import android.view.View;

import com.calvevan.common.res.utils.AppConfig;
import com.calvevan.reading.AppHost;
import com.calvevan.reading.Screens;
import com.calvevan.reading.student.activity.StudentMainActivity;
import com.calvevan.webframework.ConfigActivity;
import com.calvevan.webframework.WebPageActivity;
import com.google.gson.JsonParser;
import com.jkb.vcedittext.VerificationCodeEditText;
import com.project.common.utils.SpUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.State;

/** The bridge jobs that go through the student's main screen: the profile page, the class tab, the settings. */
@RunWith(RobolectricTestRunner.class)
public class StudentBridgeJobsTest {

    private Screens screens;
    private State server;

    @Before
    public void logIn() throws Exception {
        server = AppHost.server().state;
        AppHost.logIn("stu01");
        screens = new Screens();
        screens.follow();
        ((ViewPager) screens.current().findViewById(R.id.vp_main)).setCurrentItem(2, false);
        AppHost.settle();
    }

    private void click(int id) throws Exception {
        // The follow call comes after settle, so screens.current() already reflects any screen the
        // tap started.
        screens.current().findViewById(id).performClick();
        AppHost.settle();
        screens.follow();
    }

    /** The mine tab's profile page, behind the personal-info PIN (set before: 1234). */
    private void openProfilePage() throws Exception {
        // A Base64-encoded PIN is stored under "userinfocode" plus the user id, so the arrow asks
        // for the PIN. With nothing stored, StudentJobsTest shows the arrow sends the user to set
        // one instead.
        SpUtil.setData("userinfocode" + SpUtil.getUserId(), Base64.encodeToString("1234".getBytes(), Base64.DEFAULT));
        click(R.id.tv_arrow);
        ((VerificationCodeEditText) screens.overlays().get(0).findViewById(com.calvevan.common.res.R.id.vcetCode)).setText("1234");
        AppHost.settle();
        screens.follow();
        assertEquals(WebPageActivity.class, screens.current().getClass());
    }

    @Test
    public void theProfilePageChangesTheAvatarThroughTheMineTab() throws Exception {
        openProfilePage();
        // The returned list is discarded here, and the get(0) below expects the changeUserHead
        // reply to come first.
        AppHost.pageCallbacks();
        AppHost.callBridge(screens.current(), "changeUserHead", "{}");
        screens.follow();
        // The reply is stripped of a leading "dscb" plus digits plus ": " prefix, so "dscb3:
        // [{...}]" leaves a JSON array. The friendly_url is read from its first object.
        String url = new JsonParser().parse(AppHost.pageCallbacks().get(0).replaceFirst("^dscb\\d+: ", ""))
                .getAsJsonArray().get(0).getAsJsonObject().get("friendly_url").getAsString();
        assertEquals(url, server.findUser("stu01").avatar);
        assertEquals(url, SpUtil.getUser().getAvatar());

        // the page tells the app the user changed: the mine tab fetches the user, and stu01 still logged in with a password
        server.findUser("stu01").fullName = "李小明";
        // The name is changed on the server first, so only a fresh fetch of the user can make the
        // stored name match.
        AppHost.callBridge(screens.current(), "sendEvent", "{\"event\":\"updateUserInfo\"}");
        // The loop polls at most 50 rounds of AppHost.pass(100) and stops early once the stored
        // name matches.
        for (int i = 0; i < 50 && !"李小明".equals(SpUtil.getUser().getFullName()); i++) {
            AppHost.pass(100);
        }
        assertEquals("李小明", SpUtil.getUser().getFullName());
        // The bridge reply's data field is itself a JSON string, so it is parsed a second time on
        // the next line.
        String info = new JsonParser().parse(AppHost.callBridge(screens.current(), "getHeEduInfo", "{}")).getAsJsonObject().get("data").getAsString();
        assertEquals("1", new JsonParser().parse(info).getAsJsonObject().get("isHeEduLogin").getAsString());
        // that the log-in had a password is kept, the password itself is not
        assertNotEquals("abc123", SpUtil.getUser().getPassword());
    }

    @Test
    public void anHeEduUserCannotChangeTheAvatar() throws Exception {
        openProfilePage();
        // The flag is static, so the finally block resets it even if the call throws, and it
        // cannot carry into later tests in the same process.
        AppConfig.isOtherLogin = true;
        try {
            AppHost.callBridge(screens.current(), "changeUserHead", "{}");
            screens.follow();
        } finally {
            AppConfig.isOtherLogin = false;
        }
        // Under that flag, the page stays current, nothing is started outside the app and the
        // server avatar stays null.
        assertEquals(WebPageActivity.class, screens.current().getClass());
        assertTrue(screens.outside.isEmpty());
        assertEquals(null, server.findUser("stu01").avatar);
    }

    @Test
    public void aPageGoesBackToTheClassTab() throws Exception {
        openProfilePage();
        // The test expects goNativePage value 2 to land back on the main screen with pager index
        // 1.
        AppHost.callBridge(screens.current(), "goNativePage", "{\"goNativePage\":2,\"goToChildPage\":0}");
        screens.follow();
        assertEquals(StudentMainActivity.class, screens.current().getClass());
        assertEquals(1, ((ViewPager) screens.current().findViewById(R.id.vp_main)).getCurrentItem());
    }

    @Test
    public void theSettingsSwitchPlatformOpensTheDomainSwitch() throws Exception {
        click(R.id.cmsv_setting);
        // The switch-platform row has to be visible for this user before it can be tapped.
        assertEquals(View.VISIBLE, screens.current().findViewById(R.id.layout_switch_platform).getVisibility());
        click(R.id.layout_switch_platform);
        assertEquals(ConfigActivity.class, screens.current().getClass());
    }
}
