/*
 * Robolectric tests that drive the course features end to end through the app's own screens. Each
 * test starts logged in as stu01 on the course web page. It sends bridge calls to that page with
 * js(), follows the activities the app starts, clicks views and advances the clock. It then checks
 * both the screens and what the server state recorded. The `screens` tracker and `server` state
 * are shared by every helper. js(), play() and click() each end with screens.follow(), so
 * current() is always the newest activity. Downloads are awaited by polling the local database
 * through stored() inside await().
 */
package com.calvevan.reading.curriculum;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calvevan.common.res.activity.VideoPlayerActivity;
import com.calvevan.common.res.router.RouterUtil;
import com.calvevan.common.res.router.service.ICourseDownloadService;
import com.calvevan.common.res.router.service.ICourseService;
import com.calvevan.common.res.router.service.IOpenWebPageService;
import com.calvevan.curriculum.R;
import com.calvevan.reading.AppHost;
import com.calvevan.reading.Screens;
import com.calvevan.reading.curriculum.activity.CurriculumDownloadUndoneActivity;
import com.calvevan.reading.curriculum.activity.CurriculumMineDownladActivity;
import com.calvevan.reading.curriculum.activity.CurriculumMineDownloadListPageActivity;
import com.calvevan.reading.curriculum.activity.CurriculumMusicPlayActivity;
import com.calvevan.reading.curriculum.activity.CurriculumSelectLeaveActivity;
import com.calvevan.reading.curriculum.activity.CurriculumWriteMessageActivity;
import com.calvevan.reading.curriculum.db.dao.CurriculumDao;
import com.calvevan.reading.curriculum.db.daoentity.CurriculumCourseItemInfoDaoEntity;
import com.calvevan.reading.curriculum.floatwindow.AVCallFloatView;
import com.calvevan.reading.curriculum.mvp.activity.CoursePlayActivity;
import com.calvevan.webframework.WebPageActivity;
import com.lzx.starrysky.manager.MusicManager;
import com.project.common.api.Api;
import com.project.common.utils.SpUtil;
import com.project.common.view.TRecyclerView;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import standin.State;
import standin.State.CourseComment;
import standin.State.StudyRecord;

/**
 * The course jobs: the course page the app opened hands a course to the native player (JsApi
 * openAudio) or to the downloads (AppJsApi download); the player leads to the floating bar and the
 * message board, "my downloads" to the downloaded chapters, played offline.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseJobsTest {

    /**
     * The JSON is left without its closing brace so each test finishes it: appending "}" asks for
     * the whole course, while ",\"list\":5011}" asks for one chapter. The $SERVER/ prefix is
     * replaced by js() with the server's base URL. The download list later shows recommandAge 2 as
     * the age text "7-9岁".
     */
    private static final String COURSE = "{\"course\":{\"id\":501,\"name\":\"西游记导读\",\"coverUrl\":\"$SERVER/files/sample.png\","
            + "\"recommandAge\":2,\"number\":4,\"type\":2,\"studyNumber\":128}";

    /**
     * Robolectric's application, used as the context for the router services and for the course
     * DAO in stored().
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private Screens screens;
    private State server;

    /** stu01 logs in, the app starts as SplashActivity starts it, and the student opens the course page. */
    @Before
    public void openCoursePage() throws Exception {
        // Kept so tests can read what the app posted, such as study records and comments.
        server = AppHost.server().state;
        AppHost.logIn("stu01");
        RouterUtil.provide(ICourseDownloadService.class).changeDownloadStatusToPause(app);
        // Drops the activities queued while logging in and starting, so the follow() below lands
        // on the web page opened next.
        shadowOf(app).clearNextStartedActivities();
        screens = new Screens();
        // Opens the H5 course route with appenter=1 through the web page service, passing an empty
        // last argument.
        RouterUtil.provide(IOpenWebPageService.class).openWebPager(app, Api.H5_DOMAIN + "/new-qd-reading/index.html#/course?appenter=1", "");
        screens.follow();
        AppHost.pageCallbacks();
    }

    private void js(String name, String data) throws Exception {
        // The bridge call goes to whatever screen is on top, normally the web page, and then the
        // new screen, if any, is followed.
        AppHost.callBridge(screens.current(), name, data.replace("$SERVER/", AppHost.server().baseUrl()));
        screens.follow();
    }

    /** The page plays a chapter of course 501: the player opens and starts it (after its half-second wait). */
    private void play(long chapterId) throws Exception {
        // For example, play(5012) sends {"courseId":501,"audioId":5012}.
        js("openAudio", "{\"courseId\":501,\"audioId\":" + chapterId + "}");
        AppHost.advance(500);
    }

    private View view(int id) {
        return screens.current().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private void click(View v) throws Exception {
        // Settling after the click lets posted work run before follow() looks for newly started
        // screens.
        v.performClick();
        AppHost.settle();
        screens.follow();
    }

    private void click(int id) throws Exception {
        click(view(id));
    }

    private View overlay(int id) {
        // Only the first overlay window is used, which is where the sheet and confirm dialogs are
        // found in these tests.
        return screens.overlays().get(0).findViewById(id);
    }

    private View floatingBar() {
        // All overlays are scanned because the bar need not be the first window; null means no bar
        // is showing, which tests assert.
        for (View window : screens.overlays()) {
            if (window instanceof AVCallFloatView) {
                return window;
            }
        }
        return null;
    }

    /** Row N of a list on screen, laid out. */
    private View row(int listId, int n) {
        RecyclerView list = ((TRecyclerView<?>) view(listId)).rvRecycler;
        // Scrolling and then laying out at 1080x1920 binds a holder for position n; without the
        // layout findViewHolderForAdapterPosition returns null and the next line throws.
        AppHost.layOut(list).scrollToPosition(n);
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(n).itemView;
    }

    private int rows(int listId) {
        // Counts adapter items, not laid-out children, so rows off screen are included.
        return ((TRecyclerView<?>) view(listId)).rvRecycler.getAdapter().getItemCount();
    }

    /** Lets the app run (downloads go on, the downloader reports every few milliseconds) until the condition holds; 40 s at most. */
    private static void await(BooleanSupplier done) {
        // The 40 s limit is wall-clock time, while each round advances the app's own clock by 100
        // ms; fail() ends the test with an AssertionError.
        long end = System.currentTimeMillis() + 40_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("still waiting");
            }
            AppHost.advance(100);
        }
    }

    private CurriculumCourseItemInfoDaoEntity stored(long chapterId) {
        // Filters by the logged-in user's id and the chapter id, so another user's row for the
        // same chapter is not returned.
        List<CurriculumCourseItemInfoDaoEntity> rows = CurriculumDao.getDefault(app)
                .queryCourseItem("user_id = ? AND chapter_id = ?", new String[]{String.valueOf(SpUtil.getUserId()), String.valueOf(chapterId)});
        // Null when the chapter is not stored, as after a deletion.
        return rows.isEmpty() ? null : rows.get(0);
    }

    @Test
    public void aChapterFromThePagePlaysAndTheListGoesOnAtTheChosenSpeed() throws Exception {
        // Chapter 5012 is the second chapter, so the title checks below can tell moving back and
        // moving on apart.
        play(5012);
        assertEquals(CoursePlayActivity.class, screens.current().getClass());
        assertEquals("第二回 大闹天宫", text(R.id.curriculum_course_play_tv_title));
        assertTrue(MusicManager.getInstance().isPlaying());

        // The title check shows this button moves from chapter 5012 back to the first chapter.
        click(R.id.curriculum_iv_music_on);
        assertEquals("第一回 美猴王出世", text(R.id.curriculum_course_play_tv_title));

        click(R.id.curriculum_iv_music_bs);
        assertEquals("播放倍速", ((TextView) overlay(R.id.sheet_dialog_tv_title)).getText().toString());
        // Row 3 of the speed sheet is 1.5x, and the stored "speed" value is that row index, 3.
        AppHost.tapRow((RecyclerView) overlay(R.id.recycleview), 3);
        assertEquals("1.5倍速", text(R.id.player_tv_speed));
        assertEquals(3, SpUtil.getInt("speed", -1));

        // the first chapter (10 s) ends and the next one plays
        AppHost.advance(10_000);
        // Ten seconds is the first chapter's length here, so it has ended and the next one is
        // playing.
        assertEquals("第二回 大闹天宫", text(R.id.curriculum_course_play_tv_title));
        // The play button toggles, so this click pauses.
        click(R.id.iv_play);
        assertFalse(MusicManager.getInstance().isPlaying());
    }

    @Test
    public void theSleepTimerStopsPlay() throws Exception {
        // chapters of half an hour
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30 * 60_000, 0));
        // Every chapter is made half an hour long, so the timer, not the end of a chapter, stops
        // play.
        play(5011);
        click(R.id.curriculum_iv_music_ds);
        // The assertions read row 0 as about fifteen minutes: one minute later the display shows
        // 13 or 14 minutes left, and after 14 more minutes, 15 in all, it resets to the idle label
        // and play stops.
        AppHost.tapRow((RecyclerView) overlay(R.id.recycleview), 0);
        AppHost.advance(60_000);
        assertTrue(text(R.id.curriculum_tv_ds_time).matches("1[34]:\\d\\d"));
        assertTrue(MusicManager.getInstance().isPlaying());

        AppHost.advance(14 * 60_000);
        assertEquals("定时", text(R.id.curriculum_tv_ds_time));
        assertFalse(MusicManager.getInstance().isPlaying());
    }

    @Test
    public void leavingThePlayerLeavesAFloatingBarThatReportsProgressAndLeadsBack() throws Exception {
        play(5011);
        // Three seconds of play become the studyTime of 3 checked at the end.
        AppHost.advance(3000);
        screens.back();
        assertEquals(WebPageActivity.class, screens.current().getClass());
        // Leaving the player asks the system for overlay permission so the floating bar can be
        // drawn.
        assertTrue(screens.outside.contains("the user allows the app to draw over other apps"));
        List<String> page = AppHost.pageCallbacks();
        assertTrue(page.toString(), page.get(0).endsWith("{\"args\":{\"audioId\":5011,\"isMenu\":true},\"event\":\"updateAudio\"}"));
        assertTrue(page.toString(), page.get(page.size() - 1).endsWith("{\"data\":\"0\",\"id\":\"5011\"}"));
        View bar = floatingBar();
        assertEquals("第一回 美猴王出世", ((TextView) bar.findViewById(R.id.float_tv_chapter_name)).getText().toString());
        assertEquals("西游记导读", ((TextView) bar.findViewById(R.id.float_tv_course_name)).getText().toString());
        assertTrue(MusicManager.getInstance().isPlaying());

        // The bar's own play button pauses play without opening the player.
        click(bar.findViewById(R.id.float_iv_play_state));
        assertFalse(MusicManager.getInstance().isPlaying());

        // a tap on the bar opens the player on the same chapter, which goes on
        AppHost.tap(bar.findViewById(R.id.float_tv_chapter_name));
        // The tap starts the player; follow() makes it current, and the half-second wait lets it
        // resume.
        screens.follow();
        AppHost.advance(500);
        assertEquals(CoursePlayActivity.class, screens.current().getClass());
        assertEquals("第一回 美猴王出世", text(R.id.curriculum_course_play_tv_title));
        // The bar is removed while the player is on screen.
        assertNull(floatingBar());
        assertTrue(MusicManager.getInstance().isPlaying());

        // closing the bar stops play and reports how far the student got
        click(R.id.curriculum_linear_pack_up);
        click(floatingBar().findViewById(R.id.float_iv_close));
        assertNull(floatingBar());
        assertFalse(MusicManager.getInstance().isPlaying());
        // The record is the first one posted; createrId 1001 is stu01's user id, the same id used
        // in the praise checks below.
        StudyRecord record = server.studyRecords.get(0);
        assertEquals(1001, record.createrId);
        assertEquals(501, record.courseId);
        assertEquals(5011, record.chapterId);
        assertEquals(3, record.studyTime);
    }

    @Test
    public void theCourseServiceOpensThePlayerOnTheChapterPlayingNow() throws Exception {
        play(5011);
        screens.back();
        // The course service opens CurriculumMusicPlayActivity, a different player from
        // CoursePlayActivity, on the chapter already playing.
        RouterUtil.provide(ICourseService.class).startActivity(screens.current());
        screens.follow();
        assertEquals(CurriculumMusicPlayActivity.class, screens.current().getClass());
        assertNull(floatingBar());
        assertEquals("第一回 美猴王出世", text(R.id.tv_audio_title));

        click(R.id.curriculum_iv_music_next);
        assertEquals("第二回 大闹天宫", text(R.id.tv_audio_title));
        // paused and played again, the chapter goes on
        click(R.id.iv_play);
        click(R.id.iv_play);
        assertEquals("第二回 大闹天宫", text(R.id.tv_audio_title));
        assertTrue(MusicManager.getInstance().isPlaying());
        // The list button returns to the web page, which is then told the current chapter.
        click(R.id.curriculum_linear_h5_list);
        assertEquals(WebPageActivity.class, screens.current().getClass());
        List<String> page = AppHost.pageCallbacks();
        assertTrue(page.toString(), page.get(page.size() - 1).endsWith("{\"data\":\"1\",\"id\":\"5012\"}"));

        // logging out ends the course
        RouterUtil.provide(ICourseService.class).logout();
        // Logging out through the same service stops play.
        assertFalse(MusicManager.getInstance().isPlaying());
    }

    @Test
    public void aCommentIsPostedOnTheMessageBoardButABlankOneRefused() throws Exception {
        play(5011);
        click(R.id.curriculum_linear_message_board);
        assertEquals(CurriculumSelectLeaveActivity.class, screens.current().getClass());
        // The board opens with the two comments already on the server.
        assertEquals(2, rows(R.id.recycleview));

        click(R.id.curriculum_iv_message_leave);
        // Issuing with an empty field is refused with a toast and the write screen stays on top.
        click(R.id.curriculum_iv_write_issue);
        assertEquals("留言内容不可以为空白哦~", ShadowToast.getTextOfLatestToast());
        assertEquals(CurriculumWriteMessageActivity.class, screens.current().getClass());

        ((EditText) view(R.id.curriculum_et_write_info)).setText("美猴王真勇敢");
        // Six characters are typed, so the counter shows 1000 - 6 = 994 left.
        assertEquals("994", text(R.id.curriculum_tv_write_info_count));
        click(R.id.curriculum_iv_write_issue);
        assertEquals(CurriculumSelectLeaveActivity.class, screens.current().getClass());
        // Index 2, because the two existing comments come first in the server's list.
        CourseComment posted = server.courseComments.get(2);
        assertEquals("美猴王真勇敢", posted.comment);
        assertEquals(1001, posted.createrId);
        // The new comment is the first row, so the list shows the newest first.
        View first = row(R.id.recycleview, 0);
        assertEquals(3, rows(R.id.recycleview));
        assertEquals("美猴王真勇敢", ((TextView) first.findViewById(R.id.item_leave_message_tv_info)).getText().toString());
        assertEquals("李明", ((TextView) first.findViewById(R.id.item_leave_message_tv_name)).getText().toString());
        assertEquals("出自 《西游记导读》", ((TextView) first.findViewById(R.id.item_leave_message_tv_book)).getText().toString());
    }

    @Test
    public void praisingACommentAgainTakesThePraiseBack() throws Exception {
        play(5011);
        click(R.id.curriculum_linear_message_board);
        // the teacher's comment, which stu02 praised
        View teachers = row(R.id.recycleview, 1);
        TextView count = teachers.findViewById(R.id.item_leave_message_tv_zan_count);
        assertEquals("1", count.getText().toString());

        // A first tap adds stu01 (1001) to the praisers and raises the count from 1 to 2.
        click(teachers.findViewById(R.id.curriculum_ll_like));
        assertEquals("2", count.getText().toString());
        assertTrue(server.courseComments.get(0).praisedBy.contains(1001L));

        // A second tap on the same comment takes the praise back, returning the count to 1.
        click(teachers.findViewById(R.id.curriculum_ll_like));
        assertEquals("1", count.getText().toString());
        assertFalse(server.courseComments.get(0).praisedBy.contains(1001L));
    }

    @Test
    public void aCourseIsDownloadedFromItsPageAndItsChaptersPlayOffline() throws Exception {
        // Closing COURSE with "}" queues every chapter of the course.
        js("download", COURSE + "}");
        assertEquals("已加入下载队列", ShadowToast.getTextOfLatestToast());
        // the video is there at once; the two sound files come at the network's pace
        await(() -> stored(5013).getDownloadStatus() == 3);

        // Opens "my downloads" from the current screen.
        CurriculumMineDownladActivity.Companion.open(screens.current());
        screens.follow();
        // Two files are still downloading while the video is already stored.
        assertEquals("剩余2个课件", text(R.id.curriculum_tv_in_download_num));
        click(R.id.curriculum_rl_in_download);
        assertEquals(CurriculumDownloadUndoneActivity.class, screens.current().getClass());
        // The unfinished list first fills with the two sound files, then empties as they complete.
        await(() -> rows(R.id.recycleview) == 2);
        assertEquals("第一回 美猴王出世", ((TextView) row(R.id.recycleview, 0).findViewById(R.id.curriculum_download_undone_tv_name)).getText().toString());
        await(() -> rows(R.id.recycleview) == 0);
        screens.back();
        // The in-download entry hides once nothing is left to download.
        assertEquals(View.GONE, view(R.id.curriculum_rl_in_download).getVisibility());
        await(() -> rows(R.id.recyclerview) == 1);
        assertEquals("西游记导读", ((TextView) row(R.id.recyclerview, 0).findViewById(R.id.item_download_name)).getText().toString());
        assertEquals("7-9岁", ((TextView) row(R.id.recyclerview, 0).findViewById(R.id.item_download_age)).getText().toString());

        click(row(R.id.recyclerview, 0));
        assertEquals(CurriculumMineDownloadListPageActivity.class, screens.current().getClass());
        // All three chapters of course 501 are listed.
        assertEquals(3, rows(R.id.recycleview));
        // the chapters play from the phone
        click(row(R.id.recycleview, 0));
        AppHost.advance(500);
        assertEquals(CoursePlayActivity.class, screens.current().getClass());
        // The song URL begins with the chapter's stored local path, so it plays from the phone.
        assertTrue(MusicManager.getInstance().getNowPlayingSongInfo().getSongUrl().startsWith(stored(5011).getChapterLocalPath()));
        assertTrue(MusicManager.getInstance().isPlaying());
        // The player is packed up to return to the chapter list.
        click(R.id.curriculum_linear_pack_up);
        // Row 2 is the video chapter, which opens the video player instead of the course player.
        click(row(R.id.recycleview, 2));
        assertEquals(VideoPlayerActivity.class, screens.current().getClass());
    }

    @Test
    public void aDownloadPausedAndResumedCompletesAndIsStored() throws Exception {
        // Only chapter 5011 is queued.
        js("download", COURSE + ",\"list\":5011}");
        // Status 1 is the value seen while loading; after the pause it reads 2, and when done it
        // reads 3 with progress 100.
        await(() -> stored(5011).getDownloadStatus() == 1);
        CurriculumDownloadUndoneActivity.Companion.open(screens.current());
        screens.follow();
        // The status icon toggles, so this click pauses the download.
        click(row(R.id.recycleview, 0).findViewById(R.id.curriculum_download_undone_iv_status));
        assertEquals("暂停下载", ((TextView) row(R.id.recycleview, 0).findViewById(R.id.curriculum_download_undone_tv_status)).getText().toString());
        // Five seconds pass to show the status stays paused.
        AppHost.advance(5000);
        assertEquals(2, stored(5011).getDownloadStatus());

        // A second click resumes the download.
        click(row(R.id.recycleview, 0).findViewById(R.id.curriculum_download_undone_iv_status));
        await(() -> stored(5011).getDownloadStatus() == 3);
        assertEquals(100, stored(5011).getDownloadProgress());
        // The stored file must equal the served sample byte for byte, so a resumed download
        // neither loses nor repeats data.
        assertArrayEquals(Files.readAllBytes(AppHost.sample("sample2.wav").toPath()), Files.readAllBytes(new File(stored(5011).getChapterLocalPath()).toPath()));
    }

    @Test
    public void deletingADownloadRemovesItsRowAndFile() throws Exception {
        // Only the video chapter 5013 is queued; its local path is known before the file exists.
        js("download", COURSE + ",\"list\":5013}");
        File video = new File(stored(5013).getChapterLocalPath());
        await(() -> video.exists());
        CurriculumMineDownloadListPageActivity.Companion.open(screens.current(), 501L);
        screens.follow();
        // 删除 stands in the edit bar, shown once 管理 is tapped
        assertFalse(view(R.id.download_undone_tv_delete).isShown());
        // The toolbar's right button enters edit mode, where rows are selected rather than opened.
        click(R.id.curriculum_tv_toolbar_right);
        // In edit mode, tapping the row selects it.
        click(row(R.id.recycleview, 0));
        // The delete view is tapped as a user would, then follow() picks up the confirm dialog.
        AppHost.tap(view(R.id.download_undone_tv_delete));
        screens.follow();
        // tvLeft is the confirm button of the removal dialog.
        click(overlay(com.calvevan.common.res.R.id.tvLeft));
        assertEquals("移除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows(R.id.recycleview));
        // Removal deletes the database row as well as the file checked next.
        assertNull(stored(5013));
        assertFalse(video.exists());
        screens.back();
    }
}
