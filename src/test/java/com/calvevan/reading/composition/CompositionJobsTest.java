/*
 * Runs the AI composition features as student stu01 under Robolectric: photographing or typing an
 * essay, confirming and submitting it, the validation rules, revising from the records page,
 * sharing, and the way back from a page. Every action goes through a helper that clicks or types,
 * settles queued work, and lets Screens follow the screens it started, so current() is always the
 * screen on top. view() looks in open dialogs and popups before the screen, so the same helpers
 * work inside the type and grade lists. Results are checked on the server's stored articles and
 * files, on the toasts, and on the URL last loaded into the page screen's WebView.
 */
package com.calvevan.reading.composition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calvevan.reading.AppHost;
import com.calvevan.reading.R;
import com.calvevan.reading.Screens;
import com.calvevan.reading.app.AppLifecyclesImpl;
import com.calvevan.reading.composition.activity.CameraHelpActivity;
import com.calvevan.reading.composition.activity.CapacityCorrectActivity;
import com.calvevan.reading.composition.activity.ConfirmSubmitActivity;
import com.calvevan.reading.composition.activity.OpenPhotoAlbumActivity;
import com.calvevan.reading.composition.activity.ShootCompositionActivity;
import com.calvevan.reading.composition.activity.SpeechRecognitionActivity;
import com.calvevan.reading.shadows.ShadowDeviceCamera;
import com.calvevan.reading.student.activity.StudentMainActivity;
import com.calvevan.reading.student.fragment.StudentLibraryFragment;
import com.calvevan.webframework.WebPageActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.project.common.view.TRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import standin.State;

/**
 * The AI composition's jobs, from the home tile of the student's library as stu01 (class 201, 三年级)
 * sees it: photograph an essay, or type one, have it checked and marked, revise it from a page,
 * the records and the share.
 */
@RunWith(RobolectricTestRunner.class)
public class CompositionJobsTest {

    /**
     * Long enough to pass the length checks, which refuse 49 characters and 2001.
     */
    private static final String ESSAY = "星期天，我和爸爸去公园放风筝。\n"
            + "风很大，风筝一下子就飞上了天，越飞越高，像一只小燕子。\n"
            + "我们玩得很开心，直到太阳下山才回家。";

    /**
     * Server state holding the stored essays and uploaded files.
     */
    private State server;
    private Screens screens;

    /** stu01 logs in, and the screens the log-in opens are on. */
    @Before
    public void logIn() throws Exception {
        // Screens is created after the log-in, so follow() builds the screen the log-in started.
        server = AppHost.server().state;
        AppHost.logIn("stu01");
        screens = new Screens();
        screens.follow();
    }

    /** The composition's home, from its tile in the library's function row. */
    private void openHome() throws Exception {
        // The library is one fragment of the student's main screen; if several matched, the last
        // one found would be used.
        StudentLibraryFragment library = null;
        for (Fragment f : ((StudentMainActivity) screens.current()).getSupportFragmentManager().getFragments()) {
            if (f instanceof StudentLibraryFragment) {
                library = (StudentLibraryFragment) f;
            }
        }
        // The rows must be laid out before a view holder can be asked for; row 1 holds the AI
        // composition tile.
        RecyclerView rows = AppHost.layOut(library.getView().findViewById(R.id.recyclerView));
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.layout_ai_composition).performClick();
        settle();
        assertOn(CapacityCorrectActivity.class);
    }

    private void settle() throws Exception {
        // Settling first lets the click's work start any screen, which follow() then builds and
        // makes current.
        AppHost.settle();
        screens.follow();
    }

    private void assertOn(Class<?> screen) {
        assertEquals(screen, screens.current().getClass());
    }

    /** A view by id, in the open dialogs and popups first, newest first, then on the screen. */
    private View view(int id) {
        // Overlays are searched newest first, so a view in a dialog wins over one with the same id
        // on the screen.
        for (View window : screens.overlays()) {
            if (window.findViewById(id) != null) {
                return window.findViewById(id);
            }
        }
        return screens.current().findViewById(id);
    }

    private void click(int id) throws Exception {
        view(id).performClick();
        settle();
    }

    private void type(int id, String text) {
        ((EditText) view(id)).setText(text);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /** Row N of the open type or grade list. */
    private void pick(int row) throws Exception {
        // The type and grade lists share the popup list id, so this one helper picks in either.
        AppHost.tapRow((RecyclerView) view(R.id.pop_recycleview), row);
        settle();
    }

    private String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private String js(String name, String data) throws Exception {
        // Calls the page's bridge method by name with a JSON argument; following afterwards picks
        // up any screen the call started.
        String reply = AppHost.callBridge(screens.current(), name, data);
        screens.follow();
        return reply;
    }

    private String loaded() {
        // Reads the WebView found in the current screen's window and returns the last URL it was
        // asked to load.
        return shadowOf(AppHost.webView(screens.current().getWindow().getDecorView())).getLastLoadedUrl();
    }

    private State.Article article(long id) {
        for (State.Article a : server.articles) {
            if (a.id == id) {
                return a;
            }
        }
        // A missing id fails the test with the id named instead of returning null.
        throw new AssertionError("no essay " + id);
    }

    private State.Article newest() {
        // The newest essay is the last one added to the server's list.
        return server.articles.get(server.articles.size() - 1);
    }

    private void shoot() throws Exception {
        click(R.id.composition_iv_shoot);
        // A shot first shows the preview; only confirming adds the picture to the count.
        assertTrue(view(R.id.composition_include_preview).isShown());
        click(R.id.preview_iv_confirm);
    }

    @Test
    public void aStudentPhotographsTwoPagesEditsTheRecognisedTextAndHasItMarked() throws Exception {
        openHome();
        click(R.id.correct_iv_kacha);
        assertOn(ShootCompositionActivity.class);
        shoot();
        // The counter rises by one per confirmed shot.
        assertEquals("1", text(R.id.composition_tv_picture_size));
        shoot();
        assertEquals("2", text(R.id.composition_tv_picture_size));

        // the pages go up to the file server, are checked, and the recognised text comes back to be confirmed
        click(R.id.composition_tv_complete);
        assertOn(ConfirmSubmitActivity.class);
        // The default title carries the number of pages taken.
        assertEquals("手写作文（2页）", text(R.id.submit_ed_article_title));
        // what the title may still take, as the counter shows while it is typed
        assertEquals("42", text(R.id.submit_tv_title_count));
        // the camera's frames, turned upright by the app
        assertTrue(text(R.id.submit_ed_info), text(R.id.submit_ed_info).matches("第1页：480×640像素，字迹约占\\d+%。第2页：480×640像素，字迹约占\\d+%。"));
        // The grade shown comes from stu01's class.
        assertEquals("三年级", text(R.id.submit_tv_class_type));
        click(R.id.submit_rl_text_type);
        // The first row of the type list is the narrative type, stored as article type 1.
        pick(0);
        assertEquals("记叙文", text(R.id.submit_tv_text_type));

        // as recognised the text is too short; the student writes it out
        click(R.id.submit_tv_confirm);
        assertEquals("您的作文字数过少，请继续录入吧！", toast());
        type(R.id.submit_ed_info, ESSAY);
        // The typed essay replaces the recognised text and is submitted for marking.
        click(R.id.submit_tv_confirm);

        State.Article essay = newest();
        assertEquals(ESSAY, essay.content);
        assertEquals(2, essay.pictures.size());
        for (String picture : essay.pictures) {
            // Each stored picture URL holds the server's file key from "files/" on, and that key
            // is among the uploaded files.
            assertTrue(server.files.containsKey(picture.substring(picture.indexOf("files/"))));
        }
        assertEquals(1, essay.articleType);
        assertEquals(3, essay.grade);
        // One marking has been done and scored above zero.
        assertEquals(1, essay.markNumber);
        assertTrue(essay.score > 0);
        assertOn(WebPageActivity.class);
        // After marking, the correction page opens for this essay with type 1 and role 1.
        assertTrue(loaded(), loaded().endsWith("/new-qd-reading/index.html#/correction-detail?articleId=" + essay.id + "&type=1&role=1"));
    }

    @Test
    public void theCameraShowsItsTipsLightsUpRetakesAndTakesOneToNinePictures() throws Exception {
        openHome();
        // The help screen shows the camera tips and is closed with its finish button.
        click(R.id.correct_iv_help);
        assertOn(CameraHelpActivity.class);
        assertEquals("拍照说明", text(R.id.composition_tv_title));
        click(R.id.composition_iv_finish);

        click(R.id.correct_iv_kacha);
        click(R.id.composition_tv_complete);
        // Completing with no pictures is refused with a toast.
        assertEquals("请选择作文照片~", toast());
        click(R.id.composition_iv_flashlight);
        // The flashlight button toggles the device torch on and off.
        assertTrue(ShadowDeviceCamera.torchOn());
        click(R.id.composition_iv_flashlight);
        assertFalse(ShadowDeviceCamera.torchOn());

        click(R.id.composition_iv_shoot);
        // Retaking drops the shot: the preview closes and, with no pictures yet, the counter stays
        // hidden.
        click(R.id.preview_tv_rephotograph);
        assertFalse(view(R.id.composition_include_preview).isShown());
        assertFalse(view(R.id.composition_tv_picture_size).isShown());
        // Nine confirmed shots fill the limit.
        for (int i = 0; i < 9; i++) {
            shoot();
        }
        assertEquals("9", text(R.id.composition_tv_picture_size));
        click(R.id.composition_iv_shoot);
        // A tenth shot is refused with a toast before any preview opens.
        assertEquals("最多拍摄9张~", toast());
        assertFalse(view(R.id.composition_include_preview).isShown());
    }

    @Test
    public void theAlbumChoosesWhichPicturesAreChecked() throws Exception {
        openHome();
        click(R.id.correct_iv_kacha);
        shoot();
        // The preview thumbnail opens the album to choose which pictures are checked.
        click(R.id.composition_iv_preview_picture);
        assertOn(OpenPhotoAlbumActivity.class);
        RecyclerView rows = ((TRecyclerView<?>) view(R.id.photo_album_rv_list)).rvRecycler;
        // the picture just taken, chosen, over the gallery's
        assertEquals(2, ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().size());
        // Tapping the gallery's picture adds it to the one already chosen, making two.
        AppHost.tapRow(rows, 1);
        click(R.id.photo_album_tv_complete);
        assertOn(ShootCompositionActivity.class);
        assertEquals("2", text(R.id.composition_tv_picture_size));

        click(R.id.composition_tv_complete);
        assertOn(ConfirmSubmitActivity.class);
        // The pages chosen in the album are what the confirm screen counts.
        assertEquals("手写作文（2页）", text(R.id.submit_ed_article_title));
    }

    @Test
    public void aStudentTypesAnEssayWithItsTypeAndGradeAndHasItMarked() throws Exception {
        openHome();
        // The voice-input tile opens the typing screen, with the grade filled in from the class.
        click(R.id.correct_rl_voice_input);
        assertOn(SpeechRecognitionActivity.class);
        assertEquals("三年级", text(R.id.speech_tv_type_class));
        type(R.id.speech_ed_article_title, "放风筝");
        type(R.id.speech_ed_info, ESSAY);
        // The counter shows what is left of 2000 characters after the typed essay.
        assertEquals(String.valueOf(2000 - ESSAY.length()), text(R.id.speech_tv_info_count));
        click(R.id.speech_rl_text_type);
        // Row 1 of the type list is stored as article type 2.
        pick(1);
        click(R.id.speech_rl_class);
        // The grade row opens a dialog first; confirming it opens the grade list, where row 3
        // gives the fourth grade, stored as 4.
        click(R.id.dialog_tv_ok);
        pick(3);
        assertEquals("说明文", text(R.id.speech_tv_type_name));
        assertEquals("四年级", text(R.id.speech_tv_type_class));
        click(R.id.speech_tv_submit);

        State.Article essay = newest();
        assertEquals("放风筝", essay.title);
        assertEquals(ESSAY, essay.content);
        assertEquals(2, essay.articleType);
        assertEquals(4, essay.grade);
        assertEquals(1, essay.markNumber);
        // The marking result begins by naming the chosen type and grade.
        assertTrue(essay.resultContent, essay.resultContent.startsWith("文体：说明文，年级：四年级。"));
        assertOn(WebPageActivity.class);
        assertTrue(loaded().endsWith("#/correction-detail?articleId=" + essay.id + "&type=1&role=1"));
    }

    @Test
    public void anEssayTheRulesRefuseNeverReachesTheServer() throws Exception {
        openHome();
        click(R.id.correct_rl_voice_input);
        int essays = server.articles.size();
        // The checks run in a fixed order: title, content, type, title length, then content
        // length; each refusal is a toast and no request.
        click(R.id.speech_tv_submit);
        assertEquals("请输入标题！", toast());
        type(R.id.speech_ed_article_title, "放风筝");
        // Content of only spaces counts as empty.
        type(R.id.speech_ed_info, "  ");
        click(R.id.speech_tv_submit);
        assertEquals("请输入内容！", toast());
        type(R.id.speech_ed_info, ESSAY);
        click(R.id.speech_tv_submit);
        assertEquals("请选择文本类型！", toast());
        click(R.id.speech_rl_text_type);
        pick(0);
        // A 51-character title is refused.
        type(R.id.speech_ed_article_title, String.join("", Collections.nCopies(51, "题")));
        click(R.id.speech_tv_submit);
        assertEquals("您的标题太长了，请减少至50字以内吧！", toast());
        type(R.id.speech_ed_article_title, "放风筝");
        // 49 characters of the essay are refused as too short.
        type(R.id.speech_ed_info, ESSAY.substring(0, 49));
        click(R.id.speech_tv_submit);
        assertEquals("您的作文字数过少，请继续录入吧！", toast());
        // 2001 characters are refused as too long.
        type(R.id.speech_ed_info, String.join("", Collections.nCopies(2001, "字")));
        click(R.id.speech_tv_submit);
        assertEquals("您的作文字数过多，请减少至800字吧！", toast());
        // No refused essay reaches the server, and the screen stays open.
        assertEquals(essays, server.articles.size());
        assertOn(SpeechRecognitionActivity.class);
    }

    @Test
    public void aStudentRevisesAnEssayFromThePageSavesItAndHasItMarkedAgain() throws Exception {
        openHome();
        click(R.id.correct_rl_record);
        // The records tile opens the marking record page.
        assertTrue(loaded().endsWith("/new-qd-reading/index.html#/marking-record"));
        // The page's toModify call with an essay id opens the confirm screen filled from that
        // stored essay.
        js("toModify", "{\"articleId\":3101}");
        assertOn(ConfirmSubmitActivity.class);
        assertEquals("我的妈妈", text(R.id.submit_ed_article_title));
        assertEquals(article(3101).content, text(R.id.submit_ed_info));
        assertEquals("记叙文", text(R.id.submit_tv_text_type));
        assertEquals("三年级", text(R.id.submit_tv_class_type));

        // the change is saved when the screen is left: it replaces the stored text
        type(R.id.submit_ed_info, ESSAY);
        // Leaving with changes asks whether to save; confirming replaces the stored text without
        // marking it, so its mark count stays 0, and returns to the composition home.
        click(R.id.composition_iv_finish);
        assertEquals("是否保存提交已写的作文?", text(R.id.dialog_tv_title));
        click(R.id.dialog_tv_ok);
        assertEquals(ESSAY, article(3101).content);
        assertEquals(0, article(3101).markNumber);
        assertOn(CapacityCorrectActivity.class);

        // from the records again: the saved text is marked
        click(R.id.correct_rl_record);
        js("toModify", "{\"articleId\":3101}");
        // Reopening the essay shows the saved text.
        assertEquals(ESSAY, text(R.id.submit_ed_info));
        click(R.id.submit_tv_confirm);
        // Confirming now marks the revised essay once and opens its correction page.
        assertEquals(1, article(3101).markNumber);
        assertOn(WebPageActivity.class);
        assertTrue(loaded().endsWith("#/correction-detail?articleId=3101&type=1&role=1"));
    }

    @Test
    public void theFeatureIsSharedAndAPageLeadsBackToItsHome() throws Exception {
        // consent was given (logIn): the app configures its share platforms as it does then
        AppLifecyclesImpl.Companion.sanFang(RuntimeEnvironment.getApplication());
        openHome();
        click(R.id.composition_iv_share);
        RecyclerView platforms = (RecyclerView) view(R.id.recyclerView);
        // Tapping the first platform reports success with a toast.
        AppHost.tapRow(platforms, 0);
        assertEquals("分享成功啦", toast());

        click(R.id.correct_rl_record);
        assertOn(WebPageActivity.class);
        WebPageActivity page = (WebPageActivity) screens.current();
        // The page's goIndex call closes the page and leaves the composition home on top.
        js("goIndex", "{}");
        assertTrue(page.isFinishing());
        assertOn(CapacityCorrectActivity.class);
    }
}
