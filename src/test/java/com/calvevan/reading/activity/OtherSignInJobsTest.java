/*
 * Exercises QQ, WeChat and HeEdu sign-in from the real log-in screen under Robolectric, with the
 * server State from AppHost recording what the app sent. Screens starts the log-in screen, and
 * each click settles the queued work and follows on to whatever screen it started, so the current
 * screen always reflects the last step. The system property standin.oauth.uid picks which
 * third-party account the server answers with; it is cleared after each test so the next one gets
 * the default.
 */
package com.calvevan.reading.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.calvevan.reading.AppHost;
import com.calvevan.reading.R;
import com.calvevan.reading.Screens;
import com.calvevan.reading.student.activity.StudentMainActivity;
import com.calvevan.thirdparty.activity.HeEduActivity;
import com.project.common.utils.SpUtil;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.State;

/** Signing in with QQ, WeChat and HeEdu from the log-in screen, through the app's screens and the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class OtherSignInJobsTest {

    /**
     * Server state the tests read after acting, such as SMS codes and users.
     */
    private State server;
    /**
     * Tracks the screens as they are started so current() is the one on top.
     */
    private Screens screens;

    @Before
    public void setUp() throws Exception {
        server = AppHost.server().state;
        screens = new Screens();
        // Consent is stored before the log-in screen starts so its third-party buttons are not
        // refused.
        SpUtil.setBoolean("protocol", true);
        screens.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
    }

    @After
    public void tearDown() {
        // Clears the account choice so the next test's QQ sign-in gets the default unbound account
        // again.
        System.clearProperty("standin.oauth.uid");
    }

    /**
     * Clicks on the current screen, settles, follows any started screen and returns the one now on
     * top.
     */
    private Activity click(int id) throws Exception {
        screens.current().findViewById(id).performClick();
        AppHost.settle();
        screens.follow();
        return screens.current();
    }

    private void type(int id, String text) {
        ((EditText) screens.current().findViewById(id)).setText(text);
    }

    @Test
    public void aNewQqAccountBindsAPhoneSetsAPasswordAndARoleAndABoundWeChatOneGoesStraightOn() throws Exception {
        // Without the property set, the QQ account is not bound to a user, so the user must bind a
        // phone.
        assertTrue(click(R.id.iv_qq_login) instanceof OtherPlatFormBindPhoneActivity);
        type(R.id.et_phone, "13500000009");
        click(R.id.tv_get_verify_code);
        String code = server.smsCodes.get("13500000009");
        ((CheckBox) screens.current().findViewById(R.id.cb_user_agreement)).setChecked(true);
        // A code sure to differ from the one sent: "111111" if the server sent "000000", otherwise
        // "000000".
        type(R.id.et_verifycode, code.equals("000000") ? "111111" : "000000");
        // A wrong code keeps the user on the bind screen.
        assertTrue(click(R.id.tv_register) instanceof OtherPlatFormBindPhoneActivity);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        type(R.id.et_verifycode, code);
        assertTrue(click(R.id.tv_register) instanceof SetPassWordActivity);
        type(R.id.et_password, "qq1234");
        type(R.id.et_password_agagin, "qq1234");
        // After the password, the new account has no role, so the role screen follows.
        assertTrue(click(R.id.tv_register) instanceof SetUserRoleActivity);
        click(R.id.iv_role_student);
        assertTrue(click(R.id.tv_ok) instanceof AddClassActivity);
        State.User user = server.findUser("13500000009");
        assertEquals("qq1234", user.password);
        assertEquals(Collections.singletonList(1), user.roles);
        // The stored user id matches the new server user, whose role list is exactly student.
        assertEquals(user.userId, String.valueOf(SpUtil.getUserId()));

        // Selects a WeChat account the server holds as bound to stu01, so the sign-in goes
        // straight to the student's main screen.
        System.setProperty("standin.oauth.uid", "wx-stu01");
        screens.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        assertTrue(click(R.id.iv_weixin_login) instanceof StudentMainActivity);
        assertEquals(1001L, SpUtil.getUserId());
    }

    @Test
    public void aHeEduParentLogsInAsTheChildWithAClassAndTheOneWithoutGetsTheDialog() throws Exception {
        click(R.id.login_tv_he);
        // Submits the HeEdu web page's log-in form with the parent's account.
        AppHost.submitPage(screens.current(), "account=gxjz01&password=abc123");
        screens.follow();
        assertTrue(screens.current() instanceof HeEduActivity);
        RecyclerView children = screens.current().findViewById(R.id.rv_bindchild);

        // The second child has no school or class, so confirming shows the dialog instead of
        // signing in.
        AppHost.tapRow(children, 1);
        click(R.id.bt_confirm);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("很抱歉，没有获取到孩子的学校、班级信息，请前往“广西和教育”web端完善孩子的个人信息",
                ((TextView) dialog.findViewById(R.id.tvContent)).getText().toString());
        // The right button closes the dialog so another child can be chosen on the same screen.
        dialog.findViewById(R.id.tvRight).performClick();

        AppHost.tapRow(children, 0);
        // The first child has a class, so the sign-in goes through as that child, user 1301.
        assertTrue(click(R.id.bt_confirm) instanceof StudentMainActivity);
        assertEquals(1301L, SpUtil.getUserId());
        assertEquals("1", SpUtil.getData("thirdpartyType"));
        assertEquals("3", SpUtil.getData("userType"));
        // The stored app token is one the server issued for HeEdu.
        assertTrue(server.heEduTokens.containsKey(SpUtil.getData("appToken")));
    }
}
