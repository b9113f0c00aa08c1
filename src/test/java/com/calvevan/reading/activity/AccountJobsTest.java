package com.calvevan.reading.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.calvevan.reading.AppHost;
import com.calvevan.reading.R;
import com.project.common.utils.SpUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.State;

/** The account jobs through the real screens and the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    private Application app;
    private State server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = AppHost.server().state;
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void click(Activity a, int id) {
        View v = a.findViewById(id);
        v.performClick();
        AppHost.settle();
    }

    private LoginActivity loginScreen(boolean consent) {
        SpUtil.setBoolean("protocol", consent);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        AppHost.settle();
        return login;
    }

    @Test
    public void firstRunShowsTheGuideThenTheLogInScreen() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppHost.advance(1500);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
        android.support.v4.view.ViewPager pager = guide.findViewById(R.id.contentPager);
        pager.setCurrentItem(4, false);
        AppHost.settle();
        View start = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            View b = pager.getChildAt(i).findViewById(R.id.btn_start);
            if (b.getVisibility() == View.VISIBLE) {
                start = b;
            }
        }
        assertNotNull("the last guide page has the start button", start);
        start.performClick();
        assertTrue(SpUtil.getBoolean("guide"));
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void logInIsRefusedWithoutConsentAndConsentIsStored() {
        LoginActivity login = loginScreen(false);
        type(login, R.id.et_username, "stu01");
        type(login, R.id.et_password, "abc123");
        click(login, R.id.btn_login);
        assertEquals("请阅读并同意《用户服务协议》和《隐私政策》", ShadowToast.getTextOfLatestToast());
        assertNull(SpUtil.getUser());
        assertFalse(SpUtil.getBoolean("protocol"));
        assertFalse(((CheckBox) login.findViewById(R.id.checkbox)).isChecked());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessageAndStoresNoUser() {
        LoginActivity login = loginScreen(true);
        type(login, R.id.et_username, "stu01");
        type(login, R.id.et_password, "wrong1");
        click(login, R.id.btn_login);
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(SpUtil.getUser());
    }

    @Test
    public void theRightPasswordStoresTheUserAndTokenAndRecordsTheLogIn() {
        int records = server.loginRecords.size();
        LoginActivity login = loginScreen(true);
        type(login, R.id.et_username, "13800000001");
        type(login, R.id.et_password, "abc123");
        click(login, R.id.btn_login);
        assertEquals("1001", SpUtil.getUser().getUserId());
        assertEquals(1001L, SpUtil.getUserId());
        assertEquals(1, SpUtil.getRoleId());
        assertFalse(SpUtil.getToken().isEmpty());
        assertEquals(records + 1, server.loginRecords.size());
        assertTrue(login.isFinishing());
    }

    @Test
    public void registeringChecksTheSmsCodeAndGoesOnToChooseARole() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.et_phone, "13600000009");
        click(register, R.id.tv_get_verify_code);
        String code = server.smsCodes.get("13600000009");
        assertNotNull("the code was sent", code);
        type(register, R.id.et_verifycode, code.equals("000000") ? "111111" : "000000");
        type(register, R.id.et_password, "abc123");
        click(register, R.id.tv_register);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertNull(server.findUser("13600000009"));

        type(register, R.id.et_verifycode, code);
        click(register, R.id.tv_register);
        assertNotNull(server.findUser("13600000009"));
        assertEquals(SetUserRoleActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anAlreadyRegisteredPhoneGetsNoCode() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.et_phone, "13800000002");
        click(register, R.id.tv_get_verify_code);
        assertEquals("手机号已注册", ShadowToast.getTextOfLatestToast());
        assertNull(server.smsCodes.get("13800000002"));
    }
}
