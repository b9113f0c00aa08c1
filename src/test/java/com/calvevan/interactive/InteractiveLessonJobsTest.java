/*
 * Robolectric tests that drive an interactive lesson from the course page's bridge call through
 * each kind of question dialog. Each test logs in and may trim the server's seeded questions with
 * keepQuestions. It then opens the lesson and advances the app clock until the player reaches a
 * question's second and a BasicExamQuestionsDialog shows. Answers are given by clicking or
 * dragging the dialog's views and submitted with submit. They are checked on the dialog's analysis
 * views and on the last answer the server State recorded. The screens field is set by openLesson
 * and read by the @After method, which also resets RxJavaPlugins because one test replaces the
 * computation scheduler.
 */
package com.calvevan.interactive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvevan.common.res.router.RouterUtil;
import com.calvevan.common.res.router.service.IOpenWebPageService;
import com.calvevan.interactive.dialog.question.BasicExamQuestionsDialog;
import com.calvevan.interactive.mvp.activity.InteractiveVideoActivity;
import com.calvevan.reading.AppHost;
import com.calvevan.reading.Screens;
import com.dueeeke.videoplayer.player.VideoView;
import com.project.common.api.Api;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.util.concurrent.TimeUnit;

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
 * A page opens an interactive lesson (AppJsApi.openInteractVideo); the video stops at each
 * question's time, its dialog takes the answer, marks it, commits it to the server and the video
 * goes on.
 */
@RunWith(RobolectricTestRunner.class)
public class InteractiveLessonJobsTest {

    /**
     * The Robolectric application, used to open the course page and to clear recorded activity
     * starts.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private Screens screens;
    /**
     * The server's State: tests rearrange its questions before the lesson loads them and read
     * questionAnswers to see what was committed.
     */
    private State server;

    @Before
    public void logIn() throws Exception {
        server = AppHost.server().state;
        AppHost.logIn("stu01");
        // Drops the activity starts recorded while logging in, so only the starts the test itself
        // causes remain recorded.
        shadowOf(app).clearNextStartedActivities();
    }

    /**
     * The student leaves the lesson (its dialog closed first): the questions' manager lives as long
     * as the process, one per JVM here, so no lesson may go on playing into the next test.
     */
    @After
    public void leaveTheLesson() throws Exception {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            d.dismiss();
        }
        // Backs out only when the lesson is still on top; a test that never opened one leaves
        // screens null and skips this.
        if (screens != null && screens.current() instanceof InteractiveVideoActivity) {
            screens.back();
        }
        // Undoes the setComputationSchedulerHandler call in the countdown test, so later tests do
        // not run on its TestScheduler.
        RxJavaPlugins.reset();
    }

    /** Only these questions are in the lesson, each at the second given after it (a test's own arrangement of the seeded ones). */
    private void keepQuestions(long... idAndTime) {
        // idAndTime holds pairs of id and second, matched at even indexes; a question whose id is
        // in no pair is removed. For example, keepQuestions(9002, 1) leaves only question 9002,
        // asked at second 1.
        server.questions.removeIf(q -> {
            for (int i = 0; i < idAndTime.length; i += 2) {
                if (q.id == idAndTime[i]) {
                    // The second is narrowed from long to int to fit the question's times field.
                    q.times = (int) idAndTime[i + 1];
                    return false;
                }
            }
            return true;
        });
    }

    /** A course page the app opened calls openInteractVideo as its script does; the lesson opens and plays. */
    private InteractiveVideoActivity openLesson() throws Exception {
        // A fresh Screens per lesson, kept in the field so the @After method can back out of it.
        screens = new Screens();
        RouterUtil.provide(IOpenWebPageService.class).openWebPager(app, Api.H5_DOMAIN + "/course", "课程");
        screens.follow();
        // The JSON is what the page's script passes; the video url points at the server's own
        // files path, so the player streams the sample from it.
        AppHost.callBridge(screens.current(), "openInteractVideo", "{\"id\":501,\"name\":\"阅读小课堂\",\"url\":\""
                + AppHost.server().baseUrl() + "files/sample.mp4\",\"courseId\":\"50\",\"courseName\":\"名著与诗人\","
                + "\"courseTag\":\"阅读\",\"buyTag\":true,\"auditionFlag\":false}");
        // Follows to the activity the bridge call started; the cast fails with ClassCastException
        // if anything else is on top.
        screens.follow();
        return (InteractiveVideoActivity) screens.current();
    }

    private static VideoView player(InteractiveVideoActivity lesson) {
        return lesson.findViewById(R.id.dk_video_view);
    }

    /**
     * Looks only at the latest dialog and returns null when it is another type or already
     * dismissed, so tests can assert that no question is asked.
     */
    private static BasicExamQuestionsDialog question() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d instanceof BasicExamQuestionsDialog && d.isShowing() ? (BasicExamQuestionsDialog) d : null;
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /**
     * The same button first commits and marks the answer, then, once it reads 继续学习, closes the
     * dialog; settle lets the commit's work finish before the test asserts.
     */
    private static void submit(Dialog d) {
        d.findViewById(R.id.question_tv_commit).performClick();
        AppHost.settle();
    }

    /**
     * Throws IndexOutOfBoundsException when nothing has been committed, so call it only after a
     * submit that records an answer.
     */
    private State.QuestionAnswer lastAnswer() {
        return server.questionAnswers.get(server.questionAnswers.size() - 1);
    }

    /** The child of a row (or its children's) whose text is this. */
    private static View withText(ViewGroup row, String text) {
        // Searches only direct children, each through its own subtree for R.id.text, and returns
        // the child itself so a drag moves the whole item; a missing text fails with an
        // AssertionError naming it.
        for (int i = 0; i < row.getChildCount(); i++) {
            TextView t = row.getChildAt(i).findViewById(R.id.text);
            if (t != null && t.getText().toString().equals(text)) {
                return row.getChildAt(i);
            }
        }
        throw new AssertionError("no " + text);
    }

    @Test
    public void theVideoStopsAtEachQuestionAndGoesOnAfterAWrongAndARightAnswer() throws Exception {
        InteractiveVideoActivity lesson = openLesson();
        VideoView player = player(lesson);
        assertEquals(VideoView.STATE_PLAYING, player.getCurrentPlayState());
        assertNull("nothing is asked before the first question's second", question());

        // One second of playback reaches the first seeded question.
        AppHost.advance(1000);
        BasicExamQuestionsDialog single = question();
        assertEquals("单选题", text(single, R.id.question_tv_type));
        assertEquals("《西游记》的作者是谁？", text(single, R.id.question_tv_name));
        assertEquals(VideoView.STATE_PAUSED, player.getCurrentPlayState());
        long stoppedAt = player.getCurrentPosition();
        // Three more seconds pass with the dialog open, and the position must stay where the
        // player paused.
        AppHost.advance(3000);
        assertEquals("the video waits for the answer", stoppedAt, player.getCurrentPosition());

        // B is the wrong choice: the first submit marks and records it with correctFlag 0, and the
        // second continues the video.
        single.findViewById(R.id.question_answer_option_b).performClick();
        submit(single);
        assertTrue(single.findViewById(R.id.question_rl_analysis).isShown());
        assertEquals("B", text(single, R.id.question_analysis_tv_your_answer_option));
        assertEquals("A", text(single, R.id.question_analysis_tv_correct_answer));
        assertEquals("《西游记》是明代吴承恩写的长篇小说。", text(single, R.id.question_analysis_text));
        assertEquals(9001, lastAnswer().questionId);
        assertEquals("B", lastAnswer().answer);
        assertEquals(0, lastAnswer().correctFlag);

        assertEquals("继续学习", text(single, R.id.question_tv_commit));
        submit(single);
        assertFalse(single.isShowing());
        assertEquals(VideoView.STATE_PLAYING, player.getCurrentPlayState());

        // A further second reaches the next question.
        AppHost.advance(1000);
        BasicExamQuestionsDialog multi = question();
        assertEquals("下面哪些是唐代诗人？", text(multi, R.id.question_tv_name));
        // Options are clicked as C then A, yet both the shown answer and the assertion read "A,
        // C", so the choices appear in option order, not click order.
        multi.findViewById(R.id.question_answer_option_c).performClick();
        multi.findViewById(R.id.question_answer_option_a).performClick();
        submit(multi);
        assertEquals("A, C", text(multi, R.id.question_analysis_tv_your_answer_option));
        assertEquals(1, lastAnswer().correctFlag);
        // Compared as strings so the check holds whatever numeric type each side stores the user
        // id in.
        assertEquals(String.valueOf(server.findUser("stu01").userId), String.valueOf(lastAnswer().userId));
        submit(multi);
        assertEquals(VideoView.STATE_PLAYING, player.getCurrentPlayState());
    }

    @Test
    public void aMultipleChoiceNeedsTwoOptionsAndIsWrongWhenHalfRight() throws Exception {
        keepQuestions(9002, 1);
        openLesson();
        AppHost.advance(1000);
        BasicExamQuestionsDialog multi = question();
        // A single option is refused with a toast, and nothing reaches the server.
        multi.findViewById(R.id.question_answer_option_a).performClick();
        submit(multi);
        assertEquals("至少要选择两个选项哦~", ShadowToast.getTextOfLatestToast());
        assertTrue("nothing is committed yet", server.questionAnswers.isEmpty());

        // With B added the answer is A, B against the correct A, C: one right option out of two
        // still gives correctFlag 0.
        multi.findViewById(R.id.question_answer_option_b).performClick();
        submit(multi);
        assertEquals("A, B", text(multi, R.id.question_analysis_tv_your_answer_option));
        assertEquals("A, C", text(multi, R.id.question_analysis_tv_correct_answer));
        assertEquals("A, B", lastAnswer().answer);
        assertEquals(0, lastAnswer().correctFlag);
    }

    @Test
    public void aClickQuestionIsRightOnlyWithEveryRightOptionTapped() throws Exception {
        keepQuestions(9005, 1);
        openLesson();
        AppHost.advance(1000);
        BasicExamQuestionsDialog click = question();
        RecyclerView options = click.findViewById(R.id.rv_click);
        // Rows 0, 2 and 3 are tapped; the answer is recorded as their indexes joined by commas
        // with no spaces, "0,2,3".
        AppHost.tapRow(options, 0);
        AppHost.tapRow(options, 2);
        AppHost.tapRow(options, 3);
        submit(click);
        assertEquals("0,2,3", lastAnswer().answer);
        assertEquals("冬天 was left out", 0, lastAnswer().correctFlag);
        RecyclerView right = click.findViewById(R.id.rv_click_correct);
        // The correct-answer list shows all four rows, not only the ones tapped.
        assertEquals(4, right.getAdapter().getItemCount());
        assertEquals("继续学习", text(click, R.id.question_tv_commit));
    }

    @Test
    public void linesConnectedWronglyAreMarkedAndTheRightOnesShown() throws Exception {
        keepQuestions(9006, 1);
        openLesson();
        AppHost.advance(1000);
        BasicExamQuestionsDialog line = question();
        // The guide covers the board until its button is tapped.
        assertTrue("the first line question shows how", line.findViewById(R.id.lat_guide).isShown());
        line.findViewById(R.id.im_guide_know_new).performClick();
        assertFalse(line.findViewById(R.id.lat_guide).isShown());

        View board = line.findViewById(R.id.line2Line);
        ViewGroup top = board.findViewById(R.id.lat_top);
        ViewGroup bottom = board.findViewById(R.id.lat_btm);
        // After a single connection, submit only shows a toast: every item must be connected
        // before the answer is marked.
        AppHost.drag(withText(top, "李白"), withText(bottom, "《西游记》"));
        submit(line);
        assertEquals("还没有完成哦~", ShadowToast.getTextOfLatestToast());
        AppHost.drag(withText(top, "吴承恩"), withText(bottom, "《静夜思》"));
        AppHost.drag(withText(top, "曹雪芹"), withText(bottom, "《红楼梦》"));
        submit(line);

        assertEquals(0, lastAnswer().correctFlag);
        // The answer is JSON in which categoryId and content are both strings; the assertion
        // message prints the whole answer when the check fails.
        assertTrue(lastAnswer().answer, lastAnswer().answer.contains("{\"categoryId\":\"9603\",\"content\":\"96031\"}"));
        assertTrue(line.findViewById(R.id.lat_line_result).isShown());
        assertTrue(line.findViewById(R.id.lat_line_analyse).isShown());
        assertEquals("继续学习", text(line, R.id.question_tv_commit));
    }

    @Test
    public void itemsInTheWrongClassAreMarkedWrong() throws Exception {
        keepQuestions(9007, 1);
        openLesson();
        AppHost.advance(1000);
        BasicExamQuestionsDialog classify = question();
        ViewGroup items = classify.findViewById(R.id.classify_items);
        ViewGroup boxes = classify.findViewById(R.id.classify_categories);
        // The boxes are taken by position: the expected texts below show the first one as 动物 and
        // the second as 植物.
        View animals = boxes.getChildAt(0);
        View plants = boxes.getChildAt(1);
        AppHost.drag(withText(items, "小猫"), animals);
        AppHost.drag(withText(items, "小狗"), plants);
        AppHost.drag(withText(items, "松树"), plants);
        submit(classify);
        // Three of four items are placed, so submitting is refused.
        assertEquals("还没有完成哦~", ShadowToast.getTextOfLatestToast());
        AppHost.drag(withText(items, "荷花"), plants);
        // Each dropped item leaves the items group, so an empty group means every item was placed.
        assertEquals(0, items.getChildCount());
        submit(classify);

        // Each category is listed with its items joined by 、, and categories are separated by ；.
        assertEquals("动物：小猫；植物：小狗、松树、荷花", text(classify, R.id.question_analysis_tv_your_answer_option));
        assertEquals("动物：小猫、小狗；植物：松树、荷花", text(classify, R.id.question_analysis_tv_correct_answer));
        assertEquals(0, lastAnswer().correctFlag);
    }

    @Test
    public void aDialogLeftUnansweredClosesWhenItsTimeRunsOutAndTheVideoGoesOn() throws Exception {
        // The countdown only moves when the test advances this scheduler; the handler is set
        // before the lesson opens so the dialog's timer is built on it.
        TestScheduler countdown = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(s -> countdown);
        keepQuestions(9003, 1);
        InteractiveVideoActivity lesson = openLesson();
        AppHost.advance(1000);
        BasicExamQuestionsDialog decide = question();
        assertEquals("判断题", text(decide, R.id.question_tv_type));

        // Thirty seconds in, the dialog is still open and the button shows the 30 seconds that
        // remain; thirty more close it.
        countdown.advanceTimeBy(30, TimeUnit.SECONDS);
        AppHost.settle();
        assertTrue(decide.isShowing());
        assertEquals("30s 提交", text(decide, R.id.question_tv_commit));
        countdown.advanceTimeBy(30, TimeUnit.SECONDS);
        AppHost.settle();
        assertFalse(decide.isShowing());
        assertEquals(VideoView.STATE_PLAYING, player(lesson).getCurrentPlayState());
        // A timed-out dialog still commits, with an empty answer and correctFlag 0.
        assertEquals("", lastAnswer().answer);
        assertEquals(0, lastAnswer().correctFlag);
    }
}
