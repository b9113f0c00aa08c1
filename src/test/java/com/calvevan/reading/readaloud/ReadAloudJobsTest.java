/*
 * Robolectric tests that walk the read-aloud features through the screens: browsing textbooks, the
 * model reading, recording and reviewing, publishing over music, everyone's readings, my works,
 * sharing, and teacher and student tasks. Helpers log in, follow the screens the app opens, lay
 * out RecyclerViews to reach their rows, and let clock time pass until a screen appears. Each test
 * builds a fresh Screens tracker in setUp. releaseTheEngine destroys the process-wide read-aloud
 * engine after every test. Assertions cover both the visible text and the server state the app
 * changed.
 */
package com.calvevan.reading.readaloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvevan.lib.reading.mvp.activity.ReadingDetailActivity;
import com.calvevan.lib.reading.mvp.activity.ReadingExcellentActivity;
import com.calvevan.lib.reading.mvp.fragment.ReadingUserScoreListFragment;
import com.calvevan.reading.AppHost;
import com.calvevan.reading.Screens;
import com.calvevan.reading.activity.UserWorksListActivity;
import com.calvevan.reading.app.AppLifecyclesImpl;
import com.calvevan.reading.readaloud.dialog.ReadAloudReviewsWrongWordDialog;
import com.calvevan.reading.readaloud.entity.ReadAloudReviewsEntity;
import com.calvevan.reading.readaloud.mvp.activity.ReadAloudChapterActivity;
import com.calvevan.reading.readaloud.mvp.activity.ReadAloudHomeActivity;
import com.calvevan.reading.readaloud.mvp.activity.ReadAloudPublishActivity;
import com.calvevan.reading.readaloud.mvp.activity.ReadAloudReviewsActivity;
import com.calvevan.reading.readaloud.mvp.activity.ReadingTextSelectActivity;
import com.calvevan.reading.readaloud.mvp.activity.TextViewSpan;
import com.calvevan.reading.readaloud.mvp.fragment.EveryoneReadingFragment;
import com.calvevan.reading.readaloud.mvp.fragment.ReadingTextListFragment;
import com.calvevan.reading.readaloud.utils.ReadAloudUtil;
import com.calvevan.reading.student.activity.StudentMainActivity;
import com.calvevan.reading.student.fragment.StudentClassFragment;
import com.calvevan.reading.student.fragment.StudentClassTaskFragment;
import com.calvevan.reading.student.fragment.StudentLibraryFragment;
import com.calvevan.reading.student.fragment.StudentMineFragment;
import com.calvevan.reading.teacher.fragment.home.TeacherMyFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.project.common.utils.DoubleClick;
import com.project.common.utils.SpUtil;
import com.project.common.view.TRecyclerView;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.State;

/**
 * The read-aloud jobs through the screens as the app joins them: textbooks and texts, the
 * model reading, recording and its review, publishing over music, everyone's works, my works,
 * sharing, and the read-aloud tasks of a teacher and a student.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadAloudJobsTest {

    /**
     * Read by the tests to check readings, counts, dynamics, share records and tasks the app
     * posted.
     */
    private State server;
    private Screens screens;

    @Before
    public void setUp() throws Exception {
        server = AppHost.server().state;
        // A fresh tracker each test, so screens from a previous test are not followed.
        screens = new Screens();
    }

    /** The engine and recorder are one instance for the whole process, as on a device: each test starts without them. */
    @After
    public void releaseTheEngine() {
        ReadAloudUtil.Companion.getInstances().destroy();
        // Resets the word index to 0, so a later test's review starts from the first word.
        ReadAloudUtil.Companion.getInstances().setSubWordListStartIndex(0);
    }

    /** Logs in, follows to the main screen and declines the update offer. */
    private Activity logIn(String account) throws Exception {
        AppHost.logIn(account);
        screens.follow();
        // The latest dialog after login is the update offer; it is dismissed so clicks reach the
        // main screen.
        ShadowDialog.getLatestDialog().dismiss();
        return screens.current();
    }

    /** Lets wall-clock time pass (the countdown, the recording, the engine and the mixer) until the screen on top is of the type. */
    private <T extends Activity> T until(Class<T> screen) throws Exception {
        // At most 100 rounds of 100 ms, so 10 s of passed time; if the screen never comes, the
        // cast below throws ClassCastException.
        for (int i = 0; i < 100 && !screen.isInstance(screens.current()); i++) {
            AppHost.pass(100);
            screens.follow();
        }
        return screen.cast(screens.current());
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    private String text(int id) {
        return text(screens.current().findViewById(id));
    }

    private static RecyclerView rows(View screen, int id) {
        // Layout is needed so rows can be found and bound; the laid-out inner list is returned.
        return AppHost.layOut(((TRecyclerView<?>) screen.findViewById(id)).rvRecycler);
    }

    private RecyclerView rows(int id) {
        // Searching from the decor view also finds lists inside the screen's fragments.
        return rows(screens.current().getWindow().getDecorView(), id);
    }

    private static View row(RecyclerView list, int position) {
        // Scrolls to the position and lays out at 1080x1920 so that position's holder is bound;
        // otherwise findViewHolderForAdapterPosition returns null.
        AppHost.layOut(list).scrollToPosition(position);
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<String> texts(RecyclerView list, int id) {
        List<String> found = new ArrayList<>();
        // Every adapter item is visited, including rows off screen, by laying each one out in
        // turn.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View v = row(list, i).findViewById(id);
            // Rows without the view, or with it hidden or empty, are skipped, so one id can
            // collect from lists with mixed row kinds, as the teacher test does.
            if (v != null && v.getVisibility() == View.VISIBLE && !text(v).isEmpty()) {
                found.add(text(v));
            }
        }
        return found;
    }

    /** The read-aloud home of a student, from the library's 课文朗读 tile. */
    private ReadAloudHomeActivity home(String account) throws Exception {
        Activity main = logIn(account);
        // The library list is laid out so its row 1, which holds the read-aloud tile, can be
        // reached.
        RecyclerView library = AppHost.layOut(Screens.fragment(main, StudentLibraryFragment.class).getView().findViewById(R.id.recyclerView));
        screens.click(row(library, 1).findViewById(R.id.layout_read_aloud));
        return (ReadAloudHomeActivity) screens.current();
    }

    /** stu01 declines the task prompt and opens 春晓 from its textbook. */
    private ReadAloudChapterActivity chunXiao() throws Exception {
        ReadAloudHomeActivity home = home("stu01");
        // tvLeft on the first overlay declines the task prompt.
        screens.click(screens.overlays().get(0).findViewById(R.id.tvLeft));
        // Textbook 0, then text 0, which is the first text of that textbook's list.
        screens.tap(rows(Screens.fragment(home, ReadingTextListFragment.class).getView(), R.id.readaloud_reading_text_recycler), 0);
        screens.tap(rows(R.id.read_aloud_recycler_teaching_material_chapter), 0);
        return (ReadAloudChapterActivity) screens.current();
    }

    /** Reads the text on screen aloud: the countdown, the recording for a while, the tap that ends it, and the review of the engine's result. */
    private ReadAloudReviewsActivity readAloud() throws Exception {
        // The start click begins a countdown; 3.5 s covers it, after which the state label
        // switches to the stop prompt checked next.
        screens.click(R.id.read_aloud_iv_reading);
        AppHost.pass(3500);
        assertEquals("点击结束", text(R.id.read_aloud_tv_read_state));
        // Two seconds of recording are taken before the stop tap.
        AppHost.pass(2000);
        screens.click(R.id.read_aloud_iv_state_read_course);
        // The engine and result handling take passed time, so until() waits for the review screen.
        return until(ReadAloudReviewsActivity.class);
    }

    /** The red, clickable characters of the review's paragraphs, in order. */
    private static List<String> marked(ReadAloudReviewsActivity reviews) {
        List<String> found = new ArrayList<>();
        ViewGroup paragraphs = reviews.findViewById(R.id.read_aloud_reviews_ll_chapter_content);
        for (int i = 0; i < paragraphs.getChildCount(); i++) {
            CharSequence paragraph = ((TextView) paragraphs.getChildAt(i)).getText();
            if (paragraph instanceof Spanned) {
                Spanned spanned = (Spanned) paragraph;
                // Each marked span must draw in #EF0000; any other colour fails here, so the list
                // holds only red, clickable characters.
                for (TextViewSpan span : spanned.getSpans(0, spanned.length(), TextViewSpan.class)) {
                    TextPaint paint = new TextPaint();
                    span.updateDrawState(paint);
                    assertEquals(Color.parseColor("#EF0000"), paint.getColor());
                    // The span's covered text is taken, giving one character per wrong word in
                    // these tests.
                    found.add(paragraph.subSequence(spanned.getSpanStart(span), spanned.getSpanEnd(span)).toString());
                }
            }
        }
        return found;
    }

    @Test
    public void aStudentIsToldOfTheTaskAndBrowsesTextbooksAndTheirTexts() throws Exception {
        // stu01 has a read-aloud task, so the home screen opens with its prompt on top.
        ReadAloudHomeActivity home = home("stu01");
        View prompt = screens.overlays().get(0);
        assertEquals("老师发布了朗读任务, 快去查看吧~", text(prompt.findViewById(R.id.tvContent)));
        screens.click(prompt.findViewById(R.id.tvLeft));

        RecyclerView textbooks = rows(Screens.fragment(home, ReadingTextListFragment.class).getView(), R.id.readaloud_reading_text_recycler);
        // The two textbooks, in list order.
        assertEquals("[一年级下册, 二年级上册]", texts(textbooks, R.id.readaloud_reading_text_tv_class).toString());
        screens.tap(textbooks, 0);
        assertEquals("一年级下册", text(R.id.tv_title));
        RecyclerView texts = rows(R.id.read_aloud_recycler_teaching_material_chapter);
        // 春晓 is first, which is why chunXiao() taps text 0.
        assertEquals("[春晓, 静夜思, 咏鹅]", texts(texts, R.id.read_aloud_tv_chapter_title).toString());
        screens.tap(texts, 1);
        assertEquals("静夜思", text(R.id.tv_title));
        assertEquals("[床前明月光，疑是地上霜。, 举头望明月，低头思故乡。]",
                texts(rows(R.id.read_aloud_rv_chapter_content), R.id.textview).toString());
    }

    @Test
    public void theModelReadingPlaysPausesAndIsCounted() throws Exception {
        chunXiao();
        // The model reading of this text lasts ten seconds.
        assertEquals("00:10", text(R.id.read_aloud_tv_chapter_total_time));
        screens.click(R.id.read_aloud_iv_play);
        // Opening the model reading adds one play to the server's count for text 11, which reads
        // 13 afterwards.
        assertEquals(13, server.text(11).playNumber);
        AppHost.advance(2000);
        assertNotEquals("00:00", text(R.id.read_aloud_tv_chapter_play_time));
        screens.click(R.id.read_aloud_iv_play);
        String paused = text(R.id.read_aloud_tv_chapter_play_time);
        AppHost.advance(3000);
        // While paused, the play time does not move.
        assertEquals(paused, text(R.id.read_aloud_tv_chapter_play_time));
        screens.click(R.id.read_aloud_iv_play);
        AppHost.advance(10_000);
        // After the remaining ten seconds the reading has ended and the time resets to 00:00.
        assertEquals("00:00", text(R.id.read_aloud_tv_chapter_play_time));
    }

    @Test
    public void aSilentReadingIsScoredNothingAndItsWrongWordsShowTheirPinyin() throws Exception {
        // A null sample makes the microphone record silence.
        AppHost.microphone(null, 0);
        chunXiao();
        ReadAloudReviewsActivity reviews = readAloud();
        // The overall score is shown with a space on each side.
        assertEquals(" 0 ", text(reviews.findViewById(R.id.read_aloud_reviews_tv_overall)));
        assertEquals(6, server.text(11).reciteNumber);
        // All twenty characters of the poem are marked and no punctuation is, since silence scores
        // nothing.
        assertEquals("[春, 眠, 不, 觉, 晓, 处, 处, 闻, 啼, 鸟, 夜, 来, 风, 雨, 声, 花, 落, 知, 多, 少]", marked(reviews).toString());

        screens.click(R.id.read_aloud_tv_reviews_wrong_word);
        // The wrong-word dialog is a fragment found by its tag.
        ReadAloudReviewsWrongWordDialog words = (ReadAloudReviewsWrongWordDialog) reviews.getSupportFragmentManager().findFragmentByTag("错别字");
        assertEquals("春", text(words.getView().findViewById(R.id.read_aloud_reviews_tv_wrong_word)));
        assertEquals("chūn", text(words.getView().findViewById(R.id.read_aloud_reviews_tv_wrong_pinyin)));
        // The next button moves to the second marked word.
        screens.click(words.getView().findViewById(R.id.read_aloud_reviews_iv_next_standard_pronunciation));
        assertEquals("眠", text(words.getView().findViewById(R.id.read_aloud_reviews_tv_wrong_word)));
        assertEquals("mián", text(words.getView().findViewById(R.id.read_aloud_reviews_tv_wrong_pinyin)));
    }

    @Test
    public void theReviewColoursTheWordsScoredBelow80OfAResult() throws Exception {
        logIn("stu01");
        // The mine tab's works entry opens my works; row 0 of that list is tapped next.
        screens.click(Screens.fragment(screens.current(), StudentMineFragment.class).getView().findViewById(R.id.cmsv_wdld));
        screens.tap(rows(Screens.fragment(screens.current(), com.calvevan.reading.fragment.UserWorksListFragment.class).getView(), R.id.works_list_recycler), 0);
        StringBuilder words = new StringBuilder();
        String text = "春眠不觉晓处处闻啼鸟";
        for (int i = 0; i < text.length(); i++) {
            // Characters 1 and 9 score 60, character 4 scores exactly 80, and the rest 95; the
            // check below shows only 眠 and 鸟 marked, so 80 itself is not marked.
            int score = i == 1 || i == 9 ? 60 : i == 4 ? 80 : 95;
            words.append(i == 0 ? "" : ",").append("{\"chn_char\":\"").append(text.charAt(i)).append("\",\"char\":\"x\",\"tone\":1,\"phn\":")
                    .append(score).append(",\"tonescore\":").append(score).append(",\"overall\":").append(score).append('}');
        }
        // The engine-shaped result wraps the ten word entries with overall 88, which the review
        // shows.
        String result = "{\"eof\":1,\"result\":{\"overall\":88,\"phn\":90,\"tone\":85,\"fluency\":{\"overall\":86},\"details\":[{\"words\":[" + words + "]}]}}";
        JsonObject record = new JsonObject();
        record.addProperty("text", "<p>春眠不觉晓，处处闻啼鸟。</p>");
        record.addProperty("result", result);
        // openResultRecord opens the review from a stored result, so no recording is made.
        AppHost.callBridge(screens.current(), "openResultRecord", record.toString());
        screens.follow();
        ReadAloudReviewsActivity reviews = (ReadAloudReviewsActivity) screens.current();
        assertEquals(" 88 ", text(reviews.findViewById(R.id.read_aloud_reviews_tv_overall)));
        assertEquals("[眠, 鸟]", marked(reviews).toString());
        // A review opened this way hides its bottom bar, so nothing can be published from it.
        assertEquals(View.GONE, reviews.findViewById(R.id.layout_bottom).getVisibility());
    }

    @Test
    public void aReadingIsPublishedOverMusicAndJoinsEveryonesReadingsAndTheClassFeed() throws Exception {
        // The sample file is used as the recording, which scores 100.
        AppHost.microphone(AppHost.sample("sample.wav"), 0);
        chunXiao();
        ReadAloudReviewsActivity reviews = readAloud();
        assertEquals(" 100 ", text(reviews.findViewById(R.id.read_aloud_reviews_tv_overall)));
        screens.click(R.id.read_aloud_tv_reviews_wrong_word);
        // With no wrong words, the wrong-word button shows a toast instead of the dialog.
        assertEquals("无错读漏读", ShadowToast.getTextOfLatestToast());

        screens.click(R.id.read_aloud_reviews_bt_next);
        ReadAloudPublishActivity publish = (ReadAloudPublishActivity) screens.current();
        // The recording's path arrives in the publish screen's intent, so its samples can be
        // compared with the upload.
        File recording = new File(((ReadAloudReviewsEntity) publish.getIntent().getParcelableExtra("entity")).getPath());
        short[] voice = samples(Files.readAllBytes(recording.toPath()));
        // Classical back music is chosen before publishing.
        screens.click(R.id.read_aloud_tv_classical_back_music);
        screens.click(R.id.read_aloud_bt_publish);
        // Publishing mixes, uploads and returns to the home screen, which takes passed time.
        ReadAloudHomeActivity home = until(ReadAloudHomeActivity.class);

        State.Reading work = server.readings.get(server.readings.size() - 1);
        assertEquals(1001, work.createrId);
        assertEquals(11, work.contentId);
        assertEquals(100, work.score);
        // the recording at half its volume with the music under it, as long as the recording
        short[] mixed = samples(server.files.get(work.recitePath));
        // The upload lasts exactly as long as the recording.
        assertEquals(voice.length, mixed.length);
        boolean music = false;
        for (int i = 0; i < voice.length; i++) {
            // A sample counts as music when it is more than 200 away from half the voice; for a
            // voice of 1000, half is 500, and a mixed value of 800 differs by 300.
            music |= Math.abs(mixed[i] - voice[i] * 0.5) > 200;
        }
        assertTrue(music);
        // The local recording is removed after publishing.
        assertFalse(recording.exists());

        AppHost.pass(1000);
        // After a second, the home pager has moved to page 1, everyone's readings.
        assertEquals(1, ((ViewPager) home.findViewById(R.id.readadloud_home_viewpager)).getCurrentItem());
        RecyclerView everyone = rows(Screens.fragment(home, EveryoneReadingFragment.class).getView(), R.id.readadloud_everyone_reading_recycler);
        assertEquals("李明", text(row(everyone, 0).findViewById(R.id.readaloud_reading_detail_tv_user_name)));
        assertEquals("100", text(row(everyone, 0).findViewById(R.id.readaloud_reading_detail_tv_score)));
        // The class feed gains a type-200 entry for this work in class 201.
        assertTrue(server.dynamics.stream().anyMatch(d -> d.type == 200 && d.sourceId == work.id && d.classId == 201));
    }

    private static short[] samples(byte[] wav) {
        // Skips the 44-byte header of a plain PCM WAV file and reads little-endian 16-bit samples.
        ByteBuffer b = ByteBuffer.wrap(wav, 44, wav.length - 44).order(ByteOrder.LITTLE_ENDIAN);
        // A 1044-byte file gives 1000 bytes and 500 samples; an odd trailing byte is dropped by
        // the integer division.
        short[] samples = new short[b.remaining() / 2];
        b.asShortBuffer().get(samples);
        return samples;
    }

    @Test
    public void everyonesReadingsAreFilteredBySchoolAndTextAndTheirPlaysAndLikesCounted() throws Exception {
        ReadAloudHomeActivity home = home("stu01");
        screens.click(screens.overlays().get(0).findViewById(R.id.tvLeft));
        ((ViewPager) home.findViewById(R.id.readadloud_home_viewpager)).setCurrentItem(1);
        AppHost.settle();
        View page = Screens.fragment(home, EveryoneReadingFragment.class).getView();
        RecyclerView list = rows(page, R.id.readadloud_everyone_reading_recycler);
        // The first tab lists four readings by three students.
        assertEquals("[孙悦, 赵强, 赵强, 李明]", texts(list, R.id.readaloud_reading_detail_tv_user_name).toString());

        CommonNavigator tabs = (CommonNavigator) ((MagicIndicator) page.findViewById(R.id.readadloud_everyone_reading_indicator)).getNavigator();
        // Title view 1 switches the filter, leaving the three readings listed next.
        screens.click((View) tabs.getPagerTitleView(1));
        list = rows(page, R.id.readadloud_everyone_reading_recycler);
        assertEquals("[春晓, 静夜思, 春晓]", texts(list, R.id.readaloud_reading_detail_tv_title).toString());

        // The praise on row 1 is recorded on reading 3101 for user 1001 and raises its count to 2.
        screens.click(row(list, 1).findViewById(R.id.readaloud_reading_detail_ll_praise));
        assertTrue(server.reading(3101).likedBy.contains(1001L));
        assertEquals("2", text(row(list, 1).findViewById(R.id.readaloud_reading_detail_tv_praise)));
        // Playing row 0 raises reading 3102's play count to 2, and the row shows it.
        screens.click(row(list, 0).findViewById(R.id.readaloud_reading_detail_iv_play));
        assertEquals(2, server.reading(3102).playNum);
        assertEquals("2", text(row(list, 0).findViewById(R.id.readaloud_reading_detail_tv_listen)));

        screens.click(page.findViewById(R.id.readadloud_everyone_rl_reading_text));
        ReadingTextSelectActivity select = (ReadingTextSelectActivity) screens.current();
        RecyclerView textsOfAll = AppHost.layOut(select.findViewById(R.id.reading_text_recycler_right));
        // Row 3 of the right-hand list is 静夜思.
        assertEquals("静夜思", text(row(textsOfAll, 3).findViewById(R.id.reading_text_tv_right_title)));
        screens.tap(textsOfAll, 3);
        assertTrue(screens.current() instanceof ReadAloudHomeActivity);
        // Choosing a text returns to the home screen, with the filter label showing the text.
        assertEquals("静夜思", text(page.findViewById(R.id.readadloud_everyone_reading_text)));
        list = rows(page, R.id.readadloud_everyone_reading_recycler);
        // Only readings of the chosen text are listed.
        assertEquals("[静夜思]", texts(list, R.id.readaloud_reading_detail_tv_title).toString());
    }

    @Test
    public void myWorksOpenTheirPageAndAreDeleted() throws Exception {
        logIn("stu01");
        screens.click(Screens.fragment(screens.current(), StudentMineFragment.class).getView().findViewById(R.id.cmsv_wdld));
        UserWorksListActivity works = (UserWorksListActivity) screens.current();
        // laid out by the screen's own window, at its size, as the start shows it
        RecyclerView shown = ((TRecyclerView<?>) works.findViewById(R.id.works_list_recycler)).rvRecycler;
        // The screen's own list, laid out by its window, must already show rows of nonzero height.
        assertTrue(shown.getChildCount() > 0 && shown.getChildAt(0).getHeight() > 0);
        RecyclerView list = rows(Screens.fragment(works, com.calvevan.reading.fragment.UserWorksListFragment.class).getView(), R.id.works_list_recycler);
        assertEquals("[春晓]", texts(list, R.id.works_item_tv_title).toString());
        screens.tap(list, 0);
        // Opening a work loads its detail page with shareFlg=1 and recordId 3003.
        assertTrue(shadowOf(AppHost.webView(screens.current().getWindow().getDecorView())).getLastLoadedUrl().contains("#/read-details?shareFlg=1&recordId=3003"));
        // Finishing the web screen returns to the works list.
        screens.current().finish();
        screens.follow();

        // The right text enters edit mode, where a tap selects a work.
        screens.click(R.id.tv_right_text);
        screens.tap(list, 0);
        screens.click(R.id.works_list_tv_delete);
        // tvLeft confirms the deletion.
        screens.click(screens.overlays().get(0).findViewById(R.id.tvLeft));
        // Deleting the work keeps the text it was read from.
        assertNotNull(server.text(11));
        assertEquals(null, server.reading(3003));
        // Once the list is empty, edit mode ends and the button shows its first label again.
        assertEquals("管理", text(R.id.tv_right_text));
        assertEquals(0, ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size());
    }

    @Test
    public void aWorkSharedFromItsPageIsRecorded() throws Exception {
        logIn("stu01");
        // sanFang is run on the application before the share dialog is opened.
        AppLifecyclesImpl.Companion.sanFang(RuntimeEnvironment.getApplication());
        screens.click(Screens.fragment(screens.current(), StudentMineFragment.class).getView().findViewById(R.id.cmsv_wdld));
        screens.tap(rows(Screens.fragment(screens.current(), com.calvevan.reading.fragment.UserWorksListFragment.class).getView(), R.id.works_list_recycler), 0);
        // The share link carries the record as recordid=3003 in its query.
        AppHost.callBridge(screens.current(), "showShareDialog",
                "{\"type\":\"link\",\"url\":\"" + AppHost.server().baseUrl() + "h5/read-share?recordid=3003\",\"title\":\"春晓\",\"des\":\"李明的朗读\"}");
        // Row 0 of the share sheet is the first share target.
        AppHost.tapRow((RecyclerView) screens.overlays().get(0).findViewById(com.calvevan.reading.share.R.id.recyclerView), 0);
        assertEquals("分享成功啦", ShadowToast.getTextOfLatestToast());
        AppHost.settle();
        assertEquals(1, server.shareRecords.size());
        // The share is recorded with the record id and the sharer's user id, both as strings.
        assertEquals("3003", server.shareRecords.get(0).get("fromId"));
        assertEquals("1001", server.shareRecords.get(0).get("createrId"));

        // an address with its own query before the hash route keeps the route's record
        AppHost.callBridge(screens.current(), "showShareDialog",
                "{\"type\":\"link\",\"url\":\"" + AppHost.server().baseUrl() + "h5/index.html?from=app#/read-share?recordId=3003\",\"title\":\"春晓\",\"des\":\"李明的朗读\"}");
        AppHost.tapRow((RecyclerView) screens.overlays().get(0).findViewById(com.calvevan.reading.share.R.id.recyclerView), 0);
        AppHost.settle();
        // Here the id sits after the hash route as recordId, and the record is still 3003.
        assertEquals("3003", server.shareRecords.get(1).get("fromId"));
    }

    @Test
    public void anHeEduUserWhoHasNotPaidGetsTheDialogAndNoRecording() throws Exception {
        chunXiao();
        // These values are set after the text is open, so they only take effect when recording
        // starts.
        SpUtil.setData("thirdpartyType", "1");
        SpUtil.setData("appToken", "he-token-1");
        SpUtil.setData("userType", "3");
        // Instead of the countdown, a dialog with a confirm button appears.
        screens.click(R.id.read_aloud_iv_reading);
        View dialog = screens.overlays().get(0);
        assertEquals("确定", text(dialog.findViewById(R.id.choosepage_sure)));
        AppHost.pass(500);
        // Half a second later the recorder has still not started.
        assertFalse(ReadAloudUtil.Companion.getInstances().isRecorder());
        assertEquals(View.GONE, screens.current().findViewById(R.id.read_aloud_bottom_include_read_course).getVisibility());
        // The dialog is closed before the retry.
        screens.click(dialog.findViewById(R.id.choosepage_sure));

        // only a test can mark the token paid: then the countdown to the recording starts
        server.heEduPaidTokens.add("he-token-1");
        // With the token marked paid, the same tap starts the countdown at 3.
        screens.click(R.id.read_aloud_iv_reading);
        assertEquals("3", text(screens.overlays().get(0).findViewById(R.id.read_aloud_tv_start_aloud_count)));
    }

    @Test
    public void aReadingBelowTheTasksMinimumScoreIsRefused() throws Exception {
        // Silence scores 0, below the task's minimum of 60.
        AppHost.microphone(null, 0);
        ReadingDetailActivity detail = studentTask();
        screens.click(detail.findViewById(R.id.reading_detail_student_iv_start_reading));
        ReadAloudReviewsActivity reviews = readAloud();
        screens.click(reviews.findViewById(R.id.read_aloud_reviews_bt_next));
        // The refusal dialog keeps the review on screen.
        assertEquals("低于60分, 不可提交任务", text(screens.overlays().get(0).findViewById(R.id.tvContent)));
        assertTrue(screens.current() instanceof ReadAloudReviewsActivity);
        // No reading for task 902 by user 1001 reaches the server.
        assertTrue(server.readings.stream().noneMatch(w -> w.readId == 902 && w.createrId == 1001));
    }

    /** stu01 opens the read-aloud task 春晓 from the class tab's tasks. */
    private ReadingDetailActivity studentTask() throws Exception {
        StudentMainActivity main = (StudentMainActivity) logIn("stu01");
        View tasks = Screens.fragment(main, StudentClassTaskFragment.class).getView();
        // Row 0 of the class tab's task list is the read-aloud task 902.
        screens.tap(AppHost.layOut(((TRecyclerView<?>) tasks.findViewById(R.id.recyclerView)).rvRecycler), 0);
        return (ReadingDetailActivity) screens.current();
    }

    @Test
    public void aStudentHandsInATaskReadingAndTheTaskShowsItsScore() throws Exception {
        AppHost.microphone(AppHost.sample("sample.wav"), 0);
        ReadingDetailActivity detail = studentTask();
        assertEquals("开始朗读", text(detail.findViewById(R.id.reading_detail_student_tv_reading)));
        screens.click(detail.findViewById(R.id.reading_detail_student_iv_start_reading));
        assertEquals("春晓", text(R.id.tv_title));
        // This path, started from a task, scores 100 with the sample recording.
        readAloud();
        screens.click(R.id.read_aloud_reviews_bt_next);
        screens.click(R.id.read_aloud_bt_publish);
        // Publishing from a task returns to the task's detail screen, not the read-aloud home.
        until(ReadingDetailActivity.class);

        State.Reading work = server.readings.get(server.readings.size() - 1);
        // The work is linked to task 902.
        assertEquals(902, work.readId);
        assertEquals("100分", text(detail.findViewById(R.id.reading_detail_student_tv_score)));
        assertEquals("再读一次", text(detail.findViewById(R.id.reading_detail_student_tv_reading)));
        // The completed count rises to 2 with this reading.
        assertEquals("已完成:  2", text(detail.findViewById(R.id.reading_detail_tv_completed)));
    }

    @Test
    public void aTeacherFollowsAReadAloudTaskSeesItsExcellentWorksAndDeletesIt() throws Exception {
        Activity main = logIn("tea01");
        // The teacher's tab holds the entry to their read-aloud tasks.
        screens.click(Screens.fragment(main, TeacherMyFragment.class).getView().findViewById(R.id.ll_reading_task));
        screens.tap(rows(R.id.trv_list), 0);
        ReadingDetailActivity detail = (ReadingDetailActivity) screens.current();
        assertEquals("朗读任务进度", text(detail.findViewById(R.id.reading_tv_title)));
        assertEquals("平均分: 85分", text(detail.findViewById(R.id.reading_detail_tv_average_score)));
        CommonNavigator tabs = (CommonNavigator) ((MagicIndicator) detail.findViewById(R.id.reading_detail_teacher_indicator)).getNavigator();
        // The finished and unfinished tabs each count one student.
        assertEquals("已完成1", text(((View) tabs.getPagerTitleView(0)).findViewById(R.id.readaloud_indicator_tv_title)));
        assertEquals("未完成1", text(((View) tabs.getPagerTitleView(1)).findViewById(R.id.readaloud_indicator_tv_title)));
        List<String> lists = new ArrayList<>();
        for (Fragment f : detail.getSupportFragmentManager().getFragments()) {
            if (f instanceof ReadingUserScoreListFragment) {
                RecyclerView students = rows(f.getView(), R.id.reading_recycler_user_score);
                // For each score-list fragment, this joins the finished names, the unfinished
                // names and the scores, giving "[name][][85分]" on the finished page and
                // "[][name][]" on the unfinished one.
                lists.add(texts(students, R.id.reading_score_tv_name) + "" + texts(students, R.id.reading_unfinished_tv_name) + texts(students, R.id.reading_score_tv_score));
            }
        }
        assertEquals("[[赵强][][85分], [][李明][]]", lists.toString());

        screens.click(R.id.reading_detail_bt_excellent);
        ReadingExcellentActivity excellent = (ReadingExcellentActivity) screens.current();
        // Only the finished student's work is listed as excellent.
        assertEquals("[赵强]", texts(AppHost.layOut((RecyclerView) excellent.findViewById(R.id.reading_excellent_recycler)), R.id.reading_score_tv_name).toString());
        // 去挑战 is a student's
        assertFalse(excellent.findViewById(R.id.reading_excellent_bt_to_challenge).isShown());
        excellent.finish();
        screens.follow();

        // The top-right image opens a menu whose item deletes the task.
        screens.click(R.id.layout_right_image);
        screens.click(screens.overlays().get(0).findViewById(R.id.top_right_menu_item));
        assertTrue(server.readTasks.stream().noneMatch(t -> t.id == 902));
        // The detail screen finishes once its task is gone.
        assertTrue(detail.isFinishing());
    }
}
