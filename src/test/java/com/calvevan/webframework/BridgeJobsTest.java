/*
 * Checks the native work behind the H5 bridge: setup logs a student in and opens a page through
 * the web-page service, then each test calls bridge methods by name on the current activity and
 * checks toasts, dialogs, screens, stored data and the server's files and users. js() returns the
 * bridge's direct reply, while callback() reads the data of the last async callback the page
 * received. Calls from the app into the page are only checked after "_dsb.dsinit" has been sent,
 * which marks the page's script as ready.
 */
package com.calvevan.webframework;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.calvevan.common.res.activity.VideoPlayerActivity;
import com.calvevan.common.res.qrcode.QrCodeScanActivity;
import com.calvevan.common.res.router.RouterUtil;
import com.calvevan.common.res.router.service.IOpenWebPageService;
import com.calvevan.reading.AppHost;
import com.calvevan.reading.Screens;
import com.calvevan.interactive.mvp.activity.WebPageVideoActivity;
import com.calvevan.reading.activity.LoginActivity;
import com.calvevan.reading.app.AppLifecyclesImpl;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.project.common.api.Api;
import com.project.common.utils.SpUtil;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.State;

/**
 * The H5 bridge jobs: a page the app opened calls JsApi (AppJsApi in this app) through DSBridge's
 * entry, as its script does, and the native side does its work against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class BridgeJobsTest {

    /**
     * A fresh folder per test, used to make the empty file the server refuses.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    private Screens screens;
    /**
     * Server state, read to check uploaded files and changed users.
     */
    private State server;

    /** stu02 logs in, and a page opens as the app opens its pages (IOpenWebPageService). */
    @Before
    public void openPage() throws Exception {
        server = AppHost.server().state;
        AppHost.logIn("stu02");
        shadowOf(app).clearNextStartedActivities();
        screens = new Screens();
        // Opens the page titled "活动" at the H5 domain's /page path.
        RouterUtil.provide(IOpenWebPageService.class).openWebPager(app, h5("/page"), "活动");
        screens.follow();
        AppHost.pageCallbacks();
    }

    /** An H5 page's address, on the H5 domain setting. */
    private static String h5(String path) {
        // Joins a path onto the H5 domain setting.
        return Api.H5_DOMAIN + path;
    }

    private String js(String name, String data) throws Exception {
        // The reply is the bridge's synchronous JSON, for example {"code":0,"data":"读后感"}.
        String reply = AppHost.callBridge(screens.current(), name, data);
        screens.follow();
        return reply;
    }

    /** What the page's async call got back (the DSBridge callback's data), of the last call. */
    private String callback() {
        List<String> seen = AppHost.pageCallbacks();
        // The last callback the page received, which fails with an exception if there was none.
        String last = seen.get(seen.size() - 1);
        // Keeps the text after the first ": ", so "…: success" gives "success".
        return last.substring(last.indexOf(": ") + 2);
    }

    private String loaded() {
        // The WebView is found in the current activity's view tree, and its shadow gives the last
        // URL it was asked to load.
        return shadowOf(AppHost.webView(screens.current().getWindow().getDecorView())).getLastLoadedUrl();
    }

    private View overlay(int id) {
        // Looks in the first overlay window only.
        return screens.overlays().get(0).findViewById(id);
    }

    @Test
    public void aPageShowsToastsDialogsAndItsTitleBarAndKeepsData() throws Exception {
        js("showToast", "{\"data\":\"已保存\"}");
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());

        js("showDialog", "{\"type\":\"progressdialog\",\"title\":\"\",\"message\":\"加载中\"}");
        // A progress dialog is shown and dismissed by type alone.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        js("dismissDialog", "{\"type\":\"progressdialog\"}");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // the page's dsbridge.js is ready: the app's calls into the page go out
        js("_dsb.dsinit", "null");
        // An alert with two buttons, each carrying data for the page and a newpage flag.
        js("showDialog", "{\"type\":\"alertdialog\",\"title\":\"提示\",\"message\":\"确定提交吗\",\"messageDetial\":\"提交后不能修改\","
                + "\"buttons\":[{\"name\":\"取消\",\"data\":\"onCancel\",\"newpage\":\"false\"},{\"name\":\"查看\",\"data\":\"" + h5("/rule") + "\",\"newpage\":\"true\"}]}");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle();
        // The check shows the positive button sent the data of the first listed button, onCancel,
        // back to the page.
        assertTrue(AppHost.pageCallbacks().get(0).contains("\"method\":\"onCancel\""));

        // initWebPage sets the title bar's text and a right button whose tap sends its data,
        // onShare, back to the page.
        js("initWebPage", "{\"toolbar\":{\"visible\":true,\"title\":{\"content\":\"我的作品\"},\"btnright\":{\"name\":\"分享\",\"data\":\"onShare\"}}}");
        WebPageActivity page = (WebPageActivity) screens.current();
        assertEquals("我的作品", page.tvWebframeTitle.getText().toString());
        page.tvWebframeRightText.performClick();
        assertTrue(AppHost.pageCallbacks().get(0).contains("\"method\":\"onShare\""));

        js("setData", "{\"key\":\"draft\",\"value\":\"读后感\"}");
        assertEquals("{\"code\":0,\"data\":\"读后感\"}", js("getData", "\"draft\""));
        // getData of a key never set gives code 0 with an empty string, not an error.
        assertEquals("a key never set reads as empty", "{\"code\":0,\"data\":\"\"}", js("getData", "\"never\""));

        // The reply's data field is itself a JSON string, so it is parsed twice to reach userId,
        // token and the user object.
        JsonObject info = new JsonParser().parse(new JsonParser().parse(js("getUserInfo", "null"))
                .getAsJsonObject().get("data").getAsString()).getAsJsonObject();
        assertEquals(String.valueOf(SpUtil.getUserId()), info.get("userId").getAsString());
        assertEquals(SpUtil.getToken(), info.get("token").getAsString());
        assertEquals("stu02", info.getAsJsonObject("user").get("name").getAsString());
    }

    @Test
    public void aPageOpensAndClosesPagesSendsEventsAndLogsOut() throws Exception {
        // The loaded URL of the current screen must be the one passed to openNewPage.
        js("openNewPage", "{\"data\":\"" + h5("/detail") + "\"}");
        assertEquals(h5("/detail"), loaded());
        js("openTabPage", "{\"tabs\":[{\"name\":\"未读\",\"url\":\"" + h5("/a") + "\"},{\"name\":\"已读\",\"url\":\"" + h5("/b") + "\"}]}");
        RadioGroup tabs = screens.current().findViewById(R.id.radio_group);
        assertEquals("已读", ((TextView) tabs.getChildAt(1)).getText().toString());
        // After leaving the tab page, closeNumPage with num 1 brings back the page opened in
        // setup.
        screens.back();
        js("closeNumPage", "{\"num\":1}");
        assertTrue(loaded(), loaded().endsWith("/page"));

        js("openBrowser", "{\"url\":\"https://help.example/\"}");
        // The browser is not opened in the app; the VIEW intent is recorded in screens.outside.
        assertEquals("opens outside the app: android.intent.action.VIEW https://help.example/", screens.outside.get(0));

        js("_dsb.dsinit", "null");
        js("sendEvent", "{\"event\":\"refreshList\",\"args\":\"1\"}");
        // After dsinit, sendEvent reaches the page as a call to the named method.
        assertTrue(AppHost.pageCallbacks().get(0).contains("\"method\":\"refreshList\""));

        js("logout", "null");
        assertEquals(LoginActivity.class, screens.current().getClass());
        // Logging out clears the stored token and opens the log-in screen.
        assertEquals("", SpUtil.getToken());
    }

    @Test
    public void mediaIsPickedShotOrRecordedAndStoredOnTheServer() throws Exception {
        js("selectPictures", "{\"platform\":\"reading\"}");
        // The callback holds a JSON array; its first entry describes the uploaded picture.
        JsonObject picture = new JsonParser().parse(callback()).getAsJsonArray().get(0).getAsJsonObject();
        // The server keeps the upload under save_path with the same bytes as the sample picture.
        assertArrayEquals(Files.readAllBytes(AppHost.sample("sample.png").toPath()),
                server.files.get(picture.get("save_path").getAsString()));
        // friendly_url is the server's base URL followed by save_path.
        assertEquals(AppHost.server().baseUrl() + picture.get("save_path").getAsString(), picture.get("friendly_url").getAsString());

        js("takeVideo", "{}");
        assertTrue(callback().contains(".mp4\""));

        js("showRecordDialog", "{}");
        // The same start button is tapped twice, 2000 ms apart, then tv_save keeps the recording
        // and uploads it.
        overlay(com.weltato.record.R.id.btn_start).performClick();
        AppHost.advance(2000);
        overlay(com.weltato.record.R.id.btn_start).performClick();
        AppHost.settle();
        overlay(com.weltato.record.R.id.tv_save).performClick();
        AppHost.settle();
        String recorded = new JsonParser().parse(callback()).getAsJsonArray().get(0).getAsJsonObject().get("save_path").getAsString();
        assertTrue(server.files.get(recorded).length > 44);

        js("picturePreview", "{\"urls\":\"" + h5("/1.png") + "," + h5("/2.png") + "\",\"position\":1}");
        // Position 1 selects the second of the comma-separated URLs.
        assertTrue(screens.outside.get(screens.outside.size() - 1).endsWith(h5("/2.png")));
        js("scanQrCode", "{}");
        assertEquals(QrCodeScanActivity.class, screens.current().getClass());
        assertTrue(screens.scan("zhl_login_11_w7k2p9"));
        // The scanned text reaches the page unchanged.
        assertEquals("zhl_login_11_w7k2p9", callback());
    }

    @Test
    public void anUploadTheServerRefusesReachesNoPage() throws Exception {
        File empty = folder.newFile("empty.png");
        // The gallery returns the empty file for any request type.
        screens.gallery = type -> empty;
        js("selectPictures", "{}");
        assertEquals("请求失败", ShadowToast.getTextOfLatestToast());
        // A refused upload shows the failure toast, sends the page no callback and stores no file.
        assertTrue(AppHost.pageCallbacks().isEmpty());
        assertTrue(server.files.isEmpty());
    }

    @Test
    public void callsWithMissingFieldsOrUnknownNamesAreRefused() throws Exception {
        js("openVideo", "{}");
        // openVideo without a url shows a toast and stays on the page.
        assertEquals("视频地址为空", ShadowToast.getTextOfLatestToast());
        assertEquals(WebPageActivity.class, screens.current().getClass());
        // An unknown method name gives code -1.
        assertEquals("{\"code\":-1}", js("noSuchMethod", "{}"));
    }

    @Test
    public void updateUserInfoRefreshesTheStoredUserFromTheServer() throws Exception {
        // Only the server's copy changes here, so the check below shows the stored user was
        // fetched again.
        server.findUser("stu02").fullName = "林小雨";
        js("updateUserInfo", "{}");
        assertEquals("success", callback());
        assertEquals("林小雨", SpUtil.getUser().getFullName());
    }

    @Test
    public void aLinkIsSharedFromTheShareSheet() throws Exception {
        // consent was given (logIn): the app configures its share platforms as it does then
        AppLifecyclesImpl.Companion.sanFang(app);
        js("showShareDialog", "{\"type\":\"link\",\"url\":\"" + h5("/share") + "\",\"title\":\"好书推荐\",\"des\":\"一起读\"}");
        // Taps the share sheet's first platform row.
        AppHost.tapRow((RecyclerView) overlay(com.calvevan.reading.share.R.id.recyclerView), 0);
        assertEquals("分享成功啦", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPdfIsDownloadedForTheViewerOrReportedMissing() throws Exception {
        js("openSource", "{\"type\":\"pdf\",\"data\":\"" + AppHost.server().baseUrl() + "files/sample.pdf\"}");
        PDFActivity pdf = (PDFActivity) screens.current();
        // The download completes within 1000 ms of Robolectric time; the viewer's file must match
        // the sample byte for byte.
        AppHost.advance(1000);
        assertArrayEquals(Files.readAllBytes(AppHost.sample("sample.pdf").toPath()), Files.readAllBytes(new File(pdf.getPdfPath()).toPath()));
        screens.back();

        js("openSource", "{\"type\":\"pdf\",\"data\":\"" + AppHost.server().baseUrl() + "files/none.pdf\"}");
        // For a file the server lacks, the viewer shows a toast and closes, returning to the web
        // page.
        AppHost.advance(1000);
        screens.follow();
        assertEquals("文件不存在哦", ShadowToast.getTextOfLatestToast());
        assertEquals("the viewer has closed", WebPageActivity.class, screens.current().getClass());
    }

    @Test
    public void videosPlayInTheAppsPlayers() throws Exception {
        js("openVideo", "{\"url\":\"" + AppHost.server().baseUrl() + "files/sample.mp4\",\"title\":\"名著导读\"}");
        assertEquals(VideoPlayerActivity.class, screens.current().getClass());
        screens.back();

        // Video pages open through the same service as a separate activity type.
        RouterUtil.provide(IOpenWebPageService.class).openWebVideoPager(screens.current(), h5("/course"), "课程");
        screens.follow();
        assertEquals(WebPageVideoActivity.class, screens.current().getClass());
        // Giving both SD and HD sources makes the page's video view visible.
        js("terminalVideoPlayer", "{\"SD\":\"" + AppHost.server().baseUrl() + "files/sample.mp4\",\"HD\":\"" + AppHost.server().baseUrl() + "files/sample.mp4\"}");
        assertEquals(View.VISIBLE, screens.current().findViewById(com.calvevan.interactive.R.id.dk_video_view).getVisibility());
    }

    @Test
    public void aRebuiltVideoPageShowsItsPageOnce() throws Exception {
        RouterUtil.provide(IOpenWebPageService.class).openWebVideoPager(screens.current(), h5("/course"), "课程");
        screens.follow();
        // After recreation the activity holds only one fragment, and the page URL is loaded again.
        screens.recreate();
        assertEquals(1, ((FragmentActivity) screens.current()).getSupportFragmentManager().getFragments().size());
        assertEquals(h5("/course"), loaded());
    }
}
