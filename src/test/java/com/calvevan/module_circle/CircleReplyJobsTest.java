/*
 * Robolectric tests of replying to a circle theme as different accounts. theme logs in, starts
 * CircleMainActivity directly, opens the reading circle and its third theme, and returns the
 * detail screen. From there the helpers act in order: reply writes and publishes through
 * StudentCreateReplyActivity, thread opens a reply's CommentActivity by a simulated touch, and
 * menu picks from the title bar popup. Tests check both the screens and the server State's replies
 * and comments. setUp must run first, to zero the click throttle and take a new Screens.
 */
package com.calvevan.module_circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.calvevan.module_circle.activity.CircleMainActivity;
import com.calvevan.module_circle.activity.CommentActivity;
import com.calvevan.module_circle.activity.DataGatherActivity;
import com.calvevan.module_circle.activity.GallaryViewActivity;
import com.calvevan.module_circle.activity.StudentCreateReplyActivity;
import com.calvevan.module_circle.activity.StudyCircleActivity;
import com.calvevan.module_circle.activity.ThemeDetailActivity;
import com.calvevan.module_circle.fragment.AllFragment;
import com.calvevan.module_circle.fragment.AllStudycircleFragment;
import com.calvevan.module_circle.utils.MyUtils;
import com.calvevan.reading.AppHost;
import com.calvevan.reading.Screens;
import com.luck.picture.lib.entity.LocalMedia;
import com.project.common.utils.DoubleClick;
import com.project.common.utils.SpUtil;
import com.project.common.view.TRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;

import standin.State;

/** Replies to a theme, their flowers, stars and comments, the gallery and the statistics page. */
@RunWith(RobolectricTestRunner.class)
public class CircleReplyJobsTest {

    /**
     * Tests add replies here before logging in, so the app loads them. They also read back
     * flowers, stars, comments and deletions from it.
     */
    private State server;
    private Screens screens;

    @Before
    public void setUp() throws Exception {
        // the app takes one tap a second on some rows (MyUtils.isFastClick), by the clock that restarts with each test
        Field lastClick = MyUtils.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        // The field is static, so setLong is called with a null target.
        lastClick.setLong(null, 0);
        server = AppHost.server().state;
        screens = new Screens();
    }

    /** Logs in, opens 学习圈 as ICircleService does, then 三(1)班读书圈 (tea03's second circle) and its theme 读《稻草人》有感. */
    private ThemeDetailActivity theme(String account) throws Exception {
        AppHost.logIn(account);
        // getNextStartedActivity removes each intent it returns, so the loop ends once the queue
        // is empty and the next start comes from this test.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the main screen the log-in opens is left aside
        }
        screens.start(new Intent(RuntimeEnvironment.getApplication(), CircleMainActivity.class));
        // tea03 has the reading circle at row 1; every other account has it at row 0.
        tap(screens.current().findViewById(R.id.circle_trv_main_studycircle), account.equals("tea03") ? 1 : 0);
        tap(fragment(AllStudycircleFragment.class).getView().findViewById(R.id.trv_all_studycircle), 2);
        // The detail screen loads after a delay, so 2000 ms pass before it is returned.
        AppHost.advance(2000);
        return (ThemeDetailActivity) screens.current();
    }

    private void tap(TRecyclerView<?> list, int position) throws Exception {
        screens.tap(list.rvRecycler, position);
    }

    private <T extends Fragment> T fragment(Class<T> type) {
        // Checks only the fragments the current activity's support manager lists. A missing type
        // fails the test with its name.
        for (Fragment f : ((FragmentActivity) screens.current()).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** A reply of stu01's with a picture from the file server, the newest. */
    private State.CircleReply pictureReply() {
        State.CircleReply y = new State.CircleReply();
        // Release 7101 is the theme opened by theme(). userId 1001 is stu01, as the first test's
        // check of a new reply shows.
        y.id = 7302;
        y.releaseId = 7101;
        y.userId = 1001;
        y.content = "<p>稻草人帮了很多人。</p><img src=\"sample.png\" path=\"files/sample.png\" type=\"uploadImg\"/>";
        y.wordCount = 9;
        // The current time makes this reply the newest, so in the oldest-first list it sits at row
        // 1, after the theme's existing reply.
        y.time = System.currentTimeMillis();
        server.circleReplies.add(y);
        return y;
    }

    /** The all tab's replies (oldest first, as the app asks by default). */
    private TRecyclerView<?> replies() {
        TRecyclerView<?> list = fragment(AllFragment.class).getView().findViewById(R.id.trv_all_reply);
        // Laying the list out first lets replyRow find holders right after a screen change.
        AppHost.layOut(list.rvRecycler);
        return list;
    }

    private View replyRow(int position) {
        return replies().rvRecycler.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps a row's child view as a finger would (the list takes child clicks from touches). */
    private void tapChild(RecyclerView list, int position, int id) throws Exception {
        // Waits DoubleClick.INTERVAL first, so this tap is not taken as a repeat of the previous
        // one.
        AppHost.advance(DoubleClick.INTERVAL);
        list.scrollToPosition(position);
        AppHost.settle();
        View target = list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
        // The child's bounds are moved into the list's coordinates, so the touch lands on the
        // child's centre as the list sees it.
        Rect at = new Rect(0, 0, target.getWidth(), target.getHeight());
        list.offsetDescendantRectToMyCoords(target, at);
        long now = SystemClock.uptimeMillis();
        // DOWN and UP at the same point, 50 ms apart, make a tap. settle then lets the click's
        // work run, and follow moves to any screen it started.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at.exactCenterX(), at.exactCenterY(), 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at.exactCenterX(), at.exactCenterY(), 0));
        AppHost.settle();
        screens.follow();
    }

    /** Opens the comment thread of reply N (its head laid out in the comment list). */
    private CommentActivity thread(int position) throws Exception {
        tapChild(replies().rvRecycler, position, R.id.relalayoutclick);
        CommentActivity thread = (CommentActivity) screens.current();
        // Lays out the comment list so the reply head at its top is bound before the test reads
        // it.
        AppHost.layOut(((TRecyclerView<?>) thread.findViewById(R.id.trv_comment)).rvRecycler);
        return thread;
    }

    /** Chooses item N of the title bar's popup menu. */
    private void menu(int position) throws Exception {
        for (View w : screens.overlays()) {
            ListView list = w.findViewById(R.id.lv_studycircle_popup);
            if (list != null) {
                // The adapter builds the row view that performItemClick needs. The first overlay
                // with the popup list is used, and the method returns right after.
                list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
                AppHost.settle();
                screens.follow();
                return;
            }
        }
        throw new AssertionError("no popup menu");
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /** Writes a reply in the reply screen, with a picture from the picker when asked, and publishes it. */
    private void reply(String words, boolean picture) throws Exception {
        screens.click(R.id.create_reply);
        StudentCreateReplyActivity editor = (StudentCreateReplyActivity) screens.current();
        // The words are set straight on lastFocusEdit, the editor text field that publishing
        // reads.
        editor.richTextEditor.lastFocusEdit.setText(words);
        if (picture) {
            screens.click(R.id.circle_function_image);
        }
        screens.click(R.id.tv_right_text);
        // 2000 ms lets the upload, the publishing and the theme's reload finish.
        AppHost.advance(2000);
    }

    @Test
    public void aStudentRepliesWithAPictureAndItShows() throws Exception {
        theme("stu01");
        reply("稻草人帮了很多人，我也想帮助别人。", true);
        // The reply just published is the last record on the server.
        State.CircleReply mine = server.circleReplies.get(server.circleReplies.size() - 1);
        assertEquals(1001, mine.userId);
        // 17 is the number of characters in the words, both Chinese punctuation marks included.
        assertEquals(17, mine.wordCount);
        assertTrue(mine.content, mine.content.startsWith("稻草人帮了很多人，我也想帮助别人。<img src=") && mine.content.contains("type=\"uploadImg\""));
        // Row 0 is the theme's existing reply, so the new one is at row 1.
        View row = replyRow(1);
        assertEquals("稻草人帮了很多人，我也想帮助别人。", text(row.findViewById(R.id.tv_textview)));
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_editorshow).getVisibility());
        // The count goes to 2: the existing reply and the new one.
        assertEquals("2", text(screens.current().findViewById(R.id.tv_comment_num)));
    }

    @Test
    public void aFailedUploadIsSentAgainFromTheRetryDialog() throws Exception {
        // the picker hands back a file with no bytes, which the file server refuses
        File empty = File.createTempFile("empty", ".png");
        // screens.gallery decides the file the picker hands back; here it is always the empty one.
        screens.gallery = type -> empty;
        theme("stu01");
        screens.click(R.id.create_reply);
        StudentCreateReplyActivity editor = (StudentCreateReplyActivity) screens.current();
        screens.click(R.id.circle_function_image);
        Dialog retry = ShadowDialog.getLatestDialog();
        assertEquals("第1个文件上传失败，是否重新上传？", text(retry.findViewById(R.id.txt_update_title)));
        // The failed upload puts no picture into the editor.
        assertEquals(0, editor.richTextEditor.getMediaCount("imageTag"));
        // the file is whole again when the user retries
        Files.copy(AppHost.sample("sample.png").toPath(), new File(RuntimeEnvironment.getApplication().getCacheDir(), empty.getName()).toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        // btn_ok sends the file again, and this time the picture goes in.
        screens.click(retry.findViewById(R.id.btn_ok));
        assertEquals(1, editor.richTextEditor.getMediaCount("imageTag"));
    }

    @Test
    public void theOwnerGivesAReplyFlowersAndStars() throws Exception {
        State.CircleReply y = pictureReply();
        theme("tea01");
        // Row 1 is the reply added by pictureReply.
        CommentActivity thread = thread(1);
        screens.click(thread.findViewById(R.id.tv_reply_flower));
        assertEquals("1", text(thread.findViewById(R.id.tv_reply_flower)));
        assertEquals(1, y.flowerCount);
        // Child 3 of reply_star is the fourth star, which gives starCount 4.
        screens.click(((ViewGroup) thread.findViewById(R.id.reply_star)).getChildAt(3));
        assertEquals(4, y.starCount);
        screens.click(R.id.iv_back);
        // A delta of 0f demands that the row's RatingBar shows exactly 4.
        assertEquals(4f, ((RatingBar) replyRow(1).findViewById(R.id.xlb_reply_star)).getRating(), 0f);
    }

    @Test
    public void aStudentCommentsOnAReplyAndOpensItsPicture() throws Exception {
        pictureReply();
        theme("stu01");
        CommentActivity thread = thread(1);
        ((EditText) thread.findViewById(R.id.et_comment)).setText("写得真好！");
        screens.click(R.id.tv_send);
        // The comment is the first record in circleComments.
        assertEquals("写得真好！", server.circleComments.get(0).content);
        assertEquals("1", text(thread.findViewById(R.id.tv_comment_num)));
        screens.click(thread.findViewById(R.id.iv_editorshow));
        GallaryViewActivity gallery = (GallaryViewActivity) screens.current();
        List<?> images = (List<?>) gallery.getIntent().getSerializableExtra("images");
        // from the file server, at the address the app builds from its upload address
        assertEquals(AppHost.server().baseUrl() + "fileserver/nor/sample.png", ((LocalMedia) images.get(0)).getPath());
        // One page in the gallery, for the reply's one picture.
        ViewPager pages = (ViewPager) ((ViewGroup) gallery.findViewById(R.id.scroll_gallery_view)).getChildAt(0);
        assertEquals(1, pages.getAdapter().getCount());
        screens.back();
        screens.click(R.id.iv_back);
        // the reply's row shows the comment
        assertEquals(1, ((ViewGroup) replyRow(1).findViewById(R.id.ll_comment_content)).getChildCount());
        // backed out of at once: the theme's delayed reload answers a closed screen, which is not handed the reply
        screens.back();
        AppHost.advance(2000);
        // The screen under the theme is the circle's own, which shows that the late reload did not
        // reopen anything.
        assertTrue(screens.current() instanceof StudyCircleActivity);
    }

    @Test
    public void theStatisticsPageOpensOnTheH5Domain() throws Exception {
        theme("tea01");
        screens.click(R.id.framelayoutright);
        menu(1);
        DataGatherActivity page = (DataGatherActivity) screens.current();
        // The URL joins the saved h5Domain, the statistics route, the theme's releaseId 7101 and
        // the saved token.
        assertEquals(SpUtil.getData("h5Domain") + "/new-qd-reading/index.html#/circle/dataStatistics?releaseId=7101&token=" + SpUtil.getToken(),
                shadowOf(AppHost.webView(page.getWindow().getDecorView())).getLastLoadedUrl());
    }

    @Test
    public void repliesMarkedLookStayHiddenUntilOnesOwn() throws Exception {
        // Setting look on the first release makes other users' replies hidden from tea03 until
        // tea03 has replied.
        server.circleReleases.get(0).look = true;
        server.findUser("tea03").password = "abc123";
        theme("tea03");
        assertEquals(0, replies().getData().size());
        assertEquals("回复后可见", text(screens.current().findViewById(R.id.tv_empty)));
        reply("我喜欢《画眉鸟》。", false);
        // After tea03's own reply, both the earlier reply and tea03's show.
        assertEquals(2, replies().getData().size());
    }

    @Test
    public void anotherUsersReplyIsNotDeletedButOnesOwnIs() throws Exception {
        State.CircleReply other = pictureReply();
        // 1103 is not stu01's id, so the reply belongs to someone else.
        other.userId = 1103;
        theme("stu01");
        CommentActivity thread = thread(1);
        // fl_comment opens the popup, whose item 0 is delete.
        screens.click(thread.findViewById(R.id.fl_comment));
        menu(0);
        assertEquals("不是您的回帖不能删除", ShadowToast.getTextOfLatestToast());
        screens.click(R.id.iv_back);
        // Row 0 is stu01's own reply, 7301, which the confirm below removes.
        thread(0);
        screens.click(screens.current().findViewById(R.id.fl_comment));
        menu(0);
        screens.click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm));
        assertTrue(server.circleReplies.stream().noneMatch(y -> y.id == 7301));
        // After the deletion the app goes back to the theme screen.
        assertTrue(screens.current() instanceof ThemeDetailActivity);
    }
}
