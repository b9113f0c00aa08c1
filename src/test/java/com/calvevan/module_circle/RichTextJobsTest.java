/*
 * Robolectric tests of the web bridge's richTextEditor call. openEditor logs stu01 in, opens a web
 * page through the IOpenWebPageService router, drains the page's callbacks, calls the bridge with
 * JSON data and returns the RichEditTextActivity it opens. Each test then publishes and checks,
 * through AppHost.pageCallbacks, what the page gets back.
 */
package com.calvevan.module_circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.EditText;
import android.widget.TextView;

import com.calvevan.common.res.router.RouterUtil;
import com.calvevan.common.res.router.service.IOpenWebPageService;
import com.calvevan.module_circle.activity.RichEditTextActivity;
import com.calvevan.reading.AppHost;
import com.calvevan.reading.Screens;
import com.calvevan.richeditor.editor.RichTextEditor;
import com.calvevan.webframework.WebPageActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.project.common.api.Api;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * A page asks for rich text (the bridge's richTextEditor), the app opens its editor, and the
 * title and content the user writes go back to the page.
 */
@RunWith(RobolectricTestRunner.class)
public class RichTextJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private Screens screens;

    /** stu01 is on a page the app opened; the page calls richTextEditor with DATA: the editor opens. */
    private RichEditTextActivity openEditor(String data) throws Exception {
        AppHost.server();
        AppHost.logIn("stu01");
        // Clears any screens the log-in started, so follow lands on the web page.
        shadowOf(app).clearNextStartedActivities();
        screens = new Screens();
        RouterUtil.provide(IOpenWebPageService.class).openWebPager(app, Api.H5_DOMAIN + "/work", "作品");
        screens.follow();
        // Reading the callbacks here drains those from the page's load, so later reads hold only
        // what the editor sends.
        AppHost.pageCallbacks();
        AppHost.callBridge(screens.current(), "richTextEditor", data);
        screens.follow();
        return (RichEditTextActivity) screens.current();
    }

    @Test
    public void aPageGetsTheTitleAndContentWrittenInTheEditor() throws Exception {
        RichEditTextActivity editor = openEditor("{}");
        TextView release = editor.findViewById(R.id.tv_right_text);
        assertEquals("发布", release.getText().toString());

        ((EditText) editor.findViewById(R.id.title)).setText("我的读后感");
        // 我的读后感 is five characters, counted against a 30-character limit.
        assertEquals("5/30", ((TextView) editor.findViewById(R.id.title_num)).getText().toString());
        ((RichTextEditor) editor.findViewById(R.id.richtexteditor)).lastFocusEdit.setText("稻草人日夜看守稻田。");
        release.performClick();
        AppHost.settle();
        screens.follow();

        assertTrue(screens.current() instanceof WebPageActivity);
        List<String> back = AppHost.pageCallbacks();
        String last = back.get(back.size() - 1);
        assertTrue(last, last.startsWith("dscb"));
        // The callback starts with dscb, and its JSON follows the first ": ".
        JsonObject work = new JsonParser().parse(last.substring(last.indexOf(": ") + 2)).getAsJsonObject();
        assertEquals("我的读后感", work.get("productName").getAsString());
        assertTrue(work.get("productContent").getAsString().contains("稻草人日夜看守稻田。"));
    }

    /** The page's earlier work opens in the editor; without a title it is not handed back. */
    @Test
    public void anEarlierWorkOpensInTheEditorAndNeedsATitle() throws Exception {
        RichEditTextActivity editor = openEditor("{\"productName\":\"旧题目\",\"productContent\":\"第一段\"}");
        EditText title = editor.findViewById(R.id.title);
        assertEquals("旧题目", title.getText().toString());
        assertEquals("第一段", ((RichTextEditor) editor.findViewById(R.id.richtexteditor)).lastFocusEdit.getText().toString());

        title.setText("");
        editor.findViewById(R.id.tv_right_text).performClick();
        AppHost.settle();
        screens.follow();
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        // Without a title the editor stays current, and the page gets no callback.
        assertSame(editor, screens.current());
        assertTrue(AppHost.pageCallbacks().isEmpty());
    }
}
