/*
 * Drives the account flows by building the real screens under Robolectric, typing into their
 * fields, clicking, and calling AppHost.settle so posted work and server replies finish before
 * anything is asserted. The flows covered are splash and guide, consent, log-in, registration,
 * role choice, password reset and change, web log-in by QR scan, and the update prompt. Results
 * are read from three places: the latest toast, what SpUtil has stored (user, token, role, flags),
 * and the server State reached through AppHost.server() (login records, SMS codes, users, web
 * logins). Started screens come off the shadow application's queue of started intents, which
 * next() pops one at a time, so each check sees only what was started after the previous pop. The
 * helpers build on each other: loginScreen writes the consent flag and builds LoginActivity,
 * submit fills it in and sends it, and logIn also pops the intent the log-in started.
 */
package com.calvevan.reading.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.calvevan.common.res.qrcode.QrCodeScanFuncActivity;
import com.calvevan.reading.AppHost;
import com.calvevan.reading.R;
import com.calvevan.reading.Screens;
import com.calvevan.reading.student.activity.StudentChangePwdActivity;
import com.calvevan.reading.teacher.activity.AlterPasswordActivity;
import com.calvevan.webframework.WebPageActivity;
import com.project.common.base.entity.UserEntity;
import com.project.common.utils.SpUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.State;

/** The account jobs through the real screens and the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * The application whose started-activity queue next() reads.
     */
    private Application app;
    /**
     * Server-side state shared with the app's requests; tests read it after acting to see what the
     * app sent.
     */
    private State server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = AppHost.server().state;
    }

    /**
     * Only sets the text; a wrong id or a view that is not an EditText fails here with a cast or
     * null error rather than in the screen.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void click(Activity a, int id) {
        // The click only queues the screen's requests and posted work.
        a.findViewById(id).performClick();
        // Settling here lets callers assert right after click without settling themselves.
        AppHost.settle();
    }

    /**
     * Pops the oldest started intent not yet taken; it returns null when nothing new was started,
     * which the role test relies on.
     */
    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Only the target class name is compared; extras are checked by the callers where they matter.
     */
    private static void assertStarted(Class<?> screen, Intent intent) {
        assertNotNull("a screen was started", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    /** Fills in and sends the log-in screen. */
    private LoginActivity submit(boolean consent, String account, String password) {
        // Consent is written before the screen exists, so the screen sees it from its first frame.
        LoginActivity login = loginScreen(consent);
        type(login, R.id.et_username, account);
        type(login, R.id.et_password, password);
        // The button is pressed after both fields are set, so the request carries the typed
        // account and password.
        click(login, R.id.btn_login);
        return login;
    }

    /** Logs in (consent given) and returns the screen it sent the user to. */
    private Intent logIn(String account, String password) {
        // The returned LoginActivity is dropped; only the screen it started matters to callers.
        submit(true, account, password);
        return next();
    }

    private LoginActivity loginScreen(boolean consent) {
        // The stored flag decides what the screen shows on creation: false brings up the agreement
        // dialog, true lets the update dialog be the latest one.
        SpUtil.setBoolean("protocol", consent);
        // setup() runs the whole create-start-resume sequence, so the screen is live when
        // returned.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Lets the requests the screen starts on its own (such as the version check) finish before
        // the test acts.
        AppHost.settle();
        return login;
    }

    @Test
    public void firstRunShowsTheGuideThenTheLogInScreen() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Moves the main looper's clock 1500 ms so the splash screen's delayed step runs; without
        // it no screen is started yet.
        AppHost.advance(1500);
        // On a run with no "guide" flag stored, the first screen started is the guide.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
        android.support.v4.view.ViewPager pager = guide.findViewById(R.id.contentPager);
        // Index 4 is taken as the last page; the check below confirms a visible start button
        // exists there.
        pager.setCurrentItem(4, false);
        AppHost.settle();
        View start = null;
        // The pager keeps several pages attached as children, each with its own start button, so
        // the visible one is searched for; if several were visible the last one found is used.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View b = pager.getChildAt(i).findViewById(R.id.btn_start);
            if (b.getVisibility() == View.VISIBLE) {
                start = b;
            }
        }
        assertNotNull("the last guide page has the start button", start);
        // No settle is needed: the flag and the next screen are set on the click itself.
        start.performClick();
        assertTrue(SpUtil.getBoolean("guide"));
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The splash screen closes once the guide hands over to log-in.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void logInIsRefusedWithoutConsent() {
        // With consent off the log-in is refused before any request is sent.
        LoginActivity login = submit(false, "stu01", "abc123");
        assertEquals("请阅读并同意《用户服务协议》和《隐私政策》", ShadowToast.getTextOfLatestToast());
        assertNull(SpUtil.getUser());
        // Refusing does not turn consent on: both the stored flag and the checkbox stay off.
        assertFalse(SpUtil.getBoolean("protocol"));
        assertFalse(((CheckBox) login.findViewById(R.id.checkbox)).isChecked());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessageAndStoresNoUser() {
        // The server's error message is shown as a toast and nothing is stored.
        submit(true, "stu01", "wrong1");
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(SpUtil.getUser());
    }

    @Test
    public void theRightPasswordStoresTheUserAndTokenAndRecordsTheLogIn() {
        // The count is read first because the shared state may already hold records from earlier
        // log-ins; the test checks for exactly one more.
        int records = server.loginRecords.size();
        // Logging in by phone number reaches the same user 1001 as its account name.
        LoginActivity login = submit(true, "13800000001", "abc123");
        // The id is stored twice: as a string in the user object and as a long read by getUserId.
        assertEquals("1001", SpUtil.getUser().getUserId());
        assertEquals(1001L, SpUtil.getUserId());
        assertEquals(1, SpUtil.getRoleId());
        assertFalse(SpUtil.getToken().isEmpty());
        assertEquals(records + 1, server.loginRecords.size());
        // A successful log-in closes the log-in screen.
        assertTrue(login.isFinishing());
    }

    @Test
    public void registeringChecksTheSmsCodeAndGoesOnToChooseARole() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // Asking for a code stores it under the phone number in server.smsCodes, which the test
        // reads to know the right code.
        type(register, R.id.et_phone, "13600000009");
        click(register, R.id.tv_get_verify_code);
        String code = server.smsCodes.get("13600000009");
        assertNotNull("the code was sent", code);
        // A code sure to be wrong: if the server sent "000000" the test types "111111", otherwise
        // "000000".
        type(register, R.id.et_verifycode, code.equals("000000") ? "111111" : "000000");
        type(register, R.id.et_password, "abc123");
        click(register, R.id.tv_register);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // A wrong code must not create the user.
        assertNull(server.findUser("13600000009"));

        // The same screen is reused; only the code field is changed before sending again.
        type(register, R.id.et_verifycode, code);
        click(register, R.id.tv_register);
        assertNotNull(server.findUser("13600000009"));
        // A new account has no role yet, so registration goes on to choosing one.
        assertEquals(SetUserRoleActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anAlreadyRegisteredPhoneGetsNoCode() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.et_phone, "13800000002");
        // A phone already held by a user is refused before any code is generated, so smsCodes has
        // no entry for it.
        click(register, R.id.tv_get_verify_code);
        assertEquals("手机号已注册", ShadowToast.getTextOfLatestToast());
        assertNull(server.smsCodes.get("13800000002"));
    }

    @Test
    public void theAgreementDialogOpensItsPagesAndStoresConsent() {
        // Consent off makes the screen show the agreement dialog.
        LoginActivity login = loginScreen(false);
        Dialog dialog = null;
        // Among all dialogs shown so far, the one holding the agreement text is picked; if several
        // match, the last one found is used.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown.findViewById(R.id.public_dialog_protocol_tv_content) != null) {
                dialog = shown;
            }
        }
        assertTrue(dialog.isShowing());
        TextView content = dialog.findViewById(R.id.public_dialog_protocol_tv_content);
        Spanned text = (Spanned) content.getText();
        // The agreement text carries clickable spans; the first opens the service agreement page
        // and the second the privacy page, as the titles passed to WebPageActivity show.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        links[0].onClick(content);
        Intent page = next();
        assertStarted(WebPageActivity.class, page);
        assertEquals("用户协议", page.getStringExtra("title"));
        links[1].onClick(content);
        // next() has already taken the first page's intent, so this is the second link's page.
        assertEquals("隐私协议", next().getStringExtra("title"));

        // Agreeing stores consent, ticks the screen's checkbox and closes the dialog, all in the
        // click.
        dialog.findViewById(R.id.public_dialog_protocol_tv_agree).performClick();
        assertTrue(SpUtil.getBoolean("protocol"));
        assertTrue(((CheckBox) login.findViewById(R.id.checkbox)).isChecked());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void logInSendsTheUserOnByClassPasswordAndRole() {
        // Each logIn pops only the intent its own log-in started, so the three log-ins below can
        // be checked in turn.
        Intent noClass = logIn("stu02", "abc123");
        // A student with no class is sent to join one, and role 1 is stored.
        assertStarted(AddClassActivity.class, noClass);
        assertEquals(1, SpUtil.getRoleId());
        // A student still on the default password is sent to the forced change screen.
        assertStarted(StudentChangePwdActivity.class, logIn("stu03", "000000"));
        Intent noRole = logIn("new01", "abc123");
        assertStarted(SetUserRoleActivity.class, noRole);
        // A user with no role is sent to choose one, and the user id 1201 travels as an extra
        // under the key Constant gives.
        assertEquals(1201L, noRole.getExtras().getLong(com.calvevan.reading.utils.Constant.INSTANCE.getUSER_ID()));
    }

    @Test
    public void aStoredUserGoesStraightOn() {
        // Leaves a stored user behind; the log-in's own intent is popped by logIn, so the next pop
        // is the splash screen's.
        logIn("tea02", "abc123");
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppHost.advance(1500);
        // With a user stored, the splash screen skips guide and log-in and goes where the log-in
        // would have gone.
        assertStarted(AddClassActivity.class, next());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void theSplashScreenLogsInSilentlyWithTheAccountItIsGiven() {
        // The account and password passed as extras are used by the splash screen to log in
        // without the log-in screen.
        Intent intent = new Intent(app, SplashActivity.class).putExtra("username", "stu02").putExtra("password", "abc123");
        Robolectric.buildActivity(SplashActivity.class, intent).setup();
        // No clock advance is needed here: settling alone lets the silent log-in finish and start
        // the next screen.
        AppHost.settle();
        assertEquals("1002", SpUtil.getUser().getUserId());
        assertStarted(AddClassActivity.class, next());
    }

    @Test
    public void choosingARoleStoresItAndGoesOnToJoinAClass() {
        Intent noRole = logIn("new01", "abc123");
        SetUserRoleActivity role = Robolectric.buildActivity(SetUserRoleActivity.class, noRole).setup().get();
        // Confirming with no role picked starts nothing.
        click(role, R.id.tv_ok);
        assertNull("nothing is sent before a role is picked", next());
        click(role, R.id.iv_role_teacher);
        click(role, R.id.tv_ok);
        // Picking the teacher icon stores role 2 as the user's first role on the server and in
        // SpUtil.
        assertEquals(Integer.valueOf(2), server.user(1201).roles.get(0));
        assertEquals(2, SpUtil.getRoleId());
        Intent join = next();
        assertStarted(AddClassActivity.class, join);
        // The chosen role is passed on as an extra; the default of -1 makes a missing extra fail
        // the check.
        assertEquals(2, join.getIntExtra(com.calvevan.reading.utils.Constant.INSTANCE.getUSER_ROLE_ID(), -1));
    }

    @Test
    public void aForgottenPasswordIsResetBySms() {
        ForgetPwdCodeActivity code = Robolectric.buildActivity(ForgetPwdCodeActivity.class).setup().get();
        type(code, R.id.et_phone, "13900000001");
        click(code, R.id.tv_get_verify_code);
        // The same sure-wrong code choice as in registration, read straight from the codes sent to
        // this phone.
        type(code, R.id.et_verifycode, "000000".equals(server.smsCodes.get("13900000001")) ? "111111" : "000000");
        click(code, R.id.layout_confirm);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        type(code, R.id.et_verifycode, server.smsCodes.get("13900000001"));
        click(code, R.id.layout_confirm);
        // The right code leads to the screen where the new password is set; its intent carries
        // what that screen needs.
        Intent update = next();
        assertStarted(ForgetPwdUpdateActivity.class, update);

        ForgetPwdUpdateActivity reset = Robolectric.buildActivity(ForgetPwdUpdateActivity.class, update).setup().get();
        type(reset, R.id.et_new_password, "new789");
        // The two new-password fields differ by one character, so the mismatch check is hit before
        // any request.
        type(reset, R.id.et_new_password_ok, "new788");
        click(reset, R.id.layout_confirm);
        assertEquals("两次输入的新密码不相同", ShadowToast.getTextOfLatestToast());
        type(reset, R.id.et_new_password_ok, "new789");
        click(reset, R.id.layout_confirm);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // The reset phone belongs to tea01, whose new password now logs in and stores user 1101.
        logIn("tea01", "new789");
        assertEquals("1101", SpUtil.getUser().getUserId());
    }

    @Test
    public void theDefaultPasswordIsChangedOnTheForcedScreen() {
        // Logging in with the default password lands on the forced change screen, whose intent is
        // used to build it.
        Intent change = logIn("13800000003", "000000");
        StudentChangePwdActivity screen = Robolectric.buildActivity(StudentChangePwdActivity.class, change).setup().get();
        type(screen, R.id.et_old_password, "000000");
        type(screen, R.id.et_new_password, "abc789");
        type(screen, R.id.et_new_password_ok, "abc789");
        click(screen, R.id.layout_confirm);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // The server now holds the new password for user 1003.
        assertEquals("abc789", server.user(1003).password);
    }

    @Test
    public void aTeacherChangesTheDefaultPasswordAndLogsInAgain() {
        // A teacher on the default password is sent to AlterPasswordActivity instead of the
        // student's screen.
        Intent change = logIn("tea03", "qd654321");
        assertStarted(AlterPasswordActivity.class, change);
        AlterPasswordActivity screen = Robolectric.buildActivity(AlterPasswordActivity.class, change).setup().get();
        type(screen, R.id.et_old_password, "qd654321");
        type(screen, R.id.et_new_password, "abc789");
        // Mismatched confirmation is refused with a toast before anything is sent.
        type(screen, R.id.et_new_password_ok, "abc788");
        click(screen, R.id.btn_alter);
        assertEquals("新密码不一致", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.et_new_password_ok, "abc789");
        click(screen, R.id.btn_alter);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("abc789", server.user(1103).password);
        // After a successful change the stored user is cleared and the user is sent back to log
        // in.
        assertNull(SpUtil.getUser());
        assertStarted(LoginActivity.class, next());
    }

    @Test
    public void scanningAWebPagesLogInCodeConfirmsThatLogInForTheUser() throws Exception {
        // Screens builds each started activity and keeps track of which one is on top.
        Screens screens = new Screens();
        AppHost.logIn("stu01");
        // Opens the screen the log-in started, so current() is the main screen.
        screens.follow();
        Activity main = screens.current();
        // opened as its caller (a module not in this program) does; it asks for the camera itself
        main.startActivity(new Intent(main, QrCodeScanFuncActivity.class));
        screens.follow();
        // Screens records the camera permission grant in outside, showing the scan screen asked
        // for it.
        assertTrue(screens.outside.contains("the user allows android.permission.CAMERA"));
        // The scanned text's last part is the key under which the server records the web log-in
        // for user 1001; the scan screen then closes back to the main screen.
        assertTrue(screens.scan("zhl_login_11_w7k2p9"));
        assertEquals(Long.valueOf(1001), server.webLogins.get("w7k2p9"));
        assertEquals(main, screens.current());

        main.startActivity(new Intent(main, QrCodeScanFuncActivity.class));
        screens.follow();
        // The same text without the last part is rejected with a toast, and no second web log-in
        // is recorded.
        assertTrue(screens.scan("zhl_login_11"));
        assertEquals("无效的二维码", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.webLogins.size());
        assertEquals(main, screens.current());
    }

    @Test
    public void theLogInScreenOffersANewerVersion() {
        // With consent given no agreement dialog is shown, so the latest dialog is the update
        // prompt carrying the server's release note.
        loginScreen(true);
        Dialog update = ShadowDialog.getLatestDialog();
        assertNotNull(update);
        assertTrue(update.isShowing());
        assertEquals("修复了已知问题", ((TextView) update.findViewById(android.R.id.message)).getText().toString());
    }
}
