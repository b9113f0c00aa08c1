/*
 * Runs the book quiz end to end: setup logs a student in and opens a reading task page through the
 * web-page service, then each test drives the page's bridge and the quiz screens and checks both
 * what is shown and the test records kept in the server's state. Every helper that acts (js, tap,
 * answer) ends with screens.follow(), so screens.current() is always the activity the last action
 * led to. page() finds the pager page on screen, answer() works on that page, and lastAnswers()
 * reads the newest record after a submission.
 */
package com.calvevan.reading.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvevan.common.res.router.RouterUtil;
import com.calvevan.common.res.router.service.IOpenWebPageService;
import com.calvevan.reading.AppHost;
import com.calvevan.reading.Screens;
import com.calvevan.reading.test.activity.ExerciseActivity;
import com.calvevan.reading.test.activity.ExerciseAnalyActivity;
import com.calvevan.reading.test.activity.ExerciseDetailActivity;
import com.calvevan.reading.test.activity.ExerciseResultActivity;
import com.calvevan.reading.test.entity.ExerciseEntity;
import com.calvevan.reading.test.fragment.ExerciseAnalyFragment;
import com.calvevan.reading.test.fragment.ExerciseFragment;
import com.calvevan.reading.test.fragment.ExerciseViewFragment;
import com.calvevan.webframework.WebPageActivity;
import com.project.common.api.Api;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.State;
import standin.State.TestAnswer;
import standin.State.TestRecord;

/**
 * The book quiz and its report: a reading task's page calls testOperation, the app's quiz
 * screens take the answers, and the stand-in server marks them against its questions for 稻草人
 * (five of 20 points: B, A, B, A, B are right).
 */
@RunWith(RobolectricTestRunner.class)
public class QuizJobsTest {

    /**
     * Robolectric's application, used to clear the queue of started activities and as the context
     * the task page is opened from.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private Screens screens;
    /**
     * The server's state, read after a submission to check the record it saved.
     */
    private State server;

    /** stu01 opens the task page of 稻草人 (task 901), as the task list opens it. */
    @Before
    public void openTaskPage() throws Exception {
        server = AppHost.server().state;
        AppHost.logIn("stu01");
        // Empties the queue of started activities so the first start followed afterwards is the
        // task page opened below.
        shadowOf(app).clearNextStartedActivities();
        screens = new Screens();
        // The query carries taskId 901 and bookId 303, the same ids startQuiz later sends in its
        // testStart call.
        RouterUtil.provide(IOpenWebPageService.class).openWebPager(app,
                Api.H5_DOMAIN + "/new-qd-reading/index.html#/mission-details?role=1&taskId=901&bookId=303&testFlag=1", "");
        screens.follow();
        AppHost.pageCallbacks();
    }

    /**
     * The bridge's reply is dropped here; only the screen the call leads to matters to these
     * tests.
     */
    private void js(String name, String data) throws Exception {
        AppHost.callBridge(screens.current(), name, data);
        screens.follow();
    }

    /**
     * Settling before following lets work posted by the click start its activity first, so
     * follow() can see it.
     */
    private void tap(View view) throws Exception {
        view.performClick();
        AppHost.settle();
        screens.follow();
    }

    /**
     * Reads the label on the current screen; a missing id or a view that is not a TextView fails
     * the test with an exception.
     */
    private String text(int id) {
        return ((TextView) screens.current().findViewById(id)).getText().toString();
    }

    private static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * The resource id the ImageView's drawable was created from, which lets icons be compared by
     * id.
     */
    private static int image(View view) {
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    /** The pager's page on screen. */
    private View page() {
        ViewPager pager = screens.current().findViewById(R.id.vp_exercise);
        for (Fragment f : ((ExerciseActivity) screens.current()).getSupportFragmentManager().getFragments()) {
            // The answer card is the pager's last item: with five questions the adapter holds six
            // items, so item 5 is the card and items 0 to 4 are questions.
            boolean card = f instanceof ExerciseViewFragment && pager.getCurrentItem() == pager.getAdapter().getCount() - 1;
            // && binds tighter than ||, so the position check applies only to question fragments;
            // each question fragment carries its pager index in its "position" argument.
            if (card || f instanceof ExerciseFragment && f.getArguments().getInt("position") == pager.getCurrentItem()) {
                return f.getView();
            }
        }
        // Reached when the fragment for the current item has not been created, for example when
        // the pager has not built that page yet.
        throw new IllegalStateException("no page " + pager.getCurrentItem());
    }

    /** Picks option n (0 = A) of the question on screen, then goes on to the next one. */
    private void answer(int n) throws Exception {
        // Options are the children of layout_option in order, so n = 1 is B; each option's v_click
        // view is the one that takes the tap.
        ViewGroup options = page().findViewById(R.id.layout_option);
        tap(options.getChildAt(n).findViewById(R.id.v_click));
        // The page is looked up again after the first tap, and its next button moves the pager on
        // by one question.
        tap(page().findViewById(R.id.tv_next));
    }

    private void startQuiz() throws Exception {
        // Sends the same book and task ids as the task page opened in setup.
        js("testOperation", "{\"type\":\"testStart\",\"bookId\":303,\"taskId\":901}");
        assertEquals(ExerciseActivity.class, screens.current().getClass());
    }

    private List<String> lastAnswers() {
        List<String> answers = new ArrayList<>();
        // The newest record is the last element of the list; answers come back in question order,
        // with an empty string for a question left unanswered.
        for (TestAnswer a : server.testRecords.get(server.testRecords.size() - 1).answerList) {
            answers.add(a.stuAnswer);
        }
        return answers;
    }

    @Test
    public void aStudentTakesTheQuizFromTheTaskPageAndSeesTheScore() throws Exception {
        startQuiz();
        Activity quiz = screens.current();
        // The count label shows "/5题", five questions in all.
        assertEquals("/5题", text(R.id.tv_count));
        // The task page is told first that the quiz has started.
        assertTrue(AppHost.pageCallbacks().get(0).endsWith("(progress): start"));

        // Q1 gets B and the index label moves to "2"; Q2 to Q4 then get D, B and A, and Q5 is left
        // unanswered.
        answer(1);
        assertEquals("2", text(R.id.tv_index));
        answer(3);
        answer(1);
        answer(0);
        // layout_dtk jumps the pager to the answer card, whose title is "答题卡".
        tap(quiz.findViewById(R.id.layout_dtk));
        assertEquals("答题卡", text(R.id.tv_name));
        // Submitting with Q5 unanswered asks for confirmation before anything is sent.
        tap(page().findViewById(R.id.btn_submit));
        AlertDialog unfinished = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("你还没有完成测评，确定要提交吗？", message(unfinished));
        tap(unfinished.getButton(AlertDialog.BUTTON_POSITIVE));

        assertEquals(ExerciseResultActivity.class, screens.current().getClass());
        // The quiz activity has been destroyed by the time the result screen shows.
        assertTrue(quiz.isDestroyed());
        // Three right answers at 20 points each: 3 × 20 = 60.
        assertEquals("right B, B, A score 3 x 20; wrong D and the unanswered fifth nothing", "60分", text(R.id.tv_gainscore));
        assertEquals("3题", text(R.id.tv_correct));
        assertEquals("2题", text(R.id.tv_error));
        assertEquals("稻草人", text(R.id.tv_book_name));
        assertEquals("60 is a pass", R.drawable.ic_test_pass, image(screens.current().findViewById(R.id.iv_pass_test)));
        assertTrue(AppHost.pageCallbacks().get(0).endsWith("(progress): complete"));
        TestRecord saved = server.testRecords.get(server.testRecords.size() - 1);
        assertEquals(1001, saved.userId);
        assertEquals(901, saved.taskId);
        // The saved answers match the taps, and the fifth is stored as an empty string.
        assertEquals("[B, D, B, A, ]", lastAnswers().toString());

        // The result screen's complete button leads back to the web page.
        tap(screens.current().findViewById(R.id.btn_complete));
        assertEquals(WebPageActivity.class, screens.current().getClass());
    }

    @Test
    public void leavingAnUnfinishedQuizAsksFirstAndSavesNothing() throws Exception {
        startQuiz();
        answer(1);
        tap(screens.current().findViewById(R.id.iv_back));
        AlertDialog leave = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("你还没有完成测评，确定要退出吗？", message(leave));
        // The negative button keeps the quiz open with its progress.
        tap(leave.getButton(AlertDialog.BUTTON_NEGATIVE));
        assertEquals(ExerciseActivity.class, screens.current().getClass());

        // The back key asks the same question; this time the positive button leaves the quiz.
        screens.back();
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(WebPageActivity.class, screens.current().getClass());
        // Leaving saved no new record, so only the record present before the test remains.
        assertEquals("only the seeded record", 1, server.testRecords.size());
    }

    @Test
    public void whenTimeRunsOutTheAnswersSoFarAreSubmittedWithoutAsking() throws Exception {
        startQuiz();
        answer(1);
        // Only two answers are given before the time runs out.
        answer(3);
        // on the third question the answer card, which submits, is built (the pager keeps three
        // pages beside the one on screen); the 30-minute countdown runs on a timer thread in real
        // time: bring it to its last 2 s
        Object countdown = field(ExerciseActivity.class, "cdtu").get(screens.current());
        // Sets the countdown's remaining time to 2000 ms so it runs out within this test.
        field(countdown.getClass(), "timer_couting").setLong(countdown, 2000);
        // The timer runs on the wall clock, so the loop waits up to 10 s, settling and following
        // until the result screen shows.
        long end = System.currentTimeMillis() + 10_000;
        while (!(screens.current() instanceof ExerciseResultActivity) && System.currentTimeMillis() < end) {
            AppHost.settle();
            screens.follow();
        }

        assertEquals(ExerciseResultActivity.class, screens.current().getClass());
        // Q1 = B and Q2 = D are kept; Q3 to Q5 are saved as empty.
        assertEquals("[B, D, , , ]", lastAnswers().toString());
        // useTime is in seconds: 30 minutes × 60 = 1800.
        assertEquals("all 30 minutes used", 1800, server.testRecords.get(server.testRecords.size() - 1).useTime);
        // Only Q1's B is right: 1 × 20 = 20.
        assertEquals("20分", text(R.id.tv_gainscore));
        // Wrong count is D plus the three unanswered questions: 1 + 3 = 4.
        assertEquals("4题", text(R.id.tv_error));
        assertEquals("20, like the seeded 40, is under the pass mark of 60",
                R.drawable.ic_test_unpass, image(screens.current().findViewById(R.id.iv_pass_test)));
    }

    /**
     * getDeclaredField finds only fields declared by the given class itself; setAccessible lets
     * private fields be read and written.
     */
    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    @Test
    public void aStudentOpensAQuizReportAndTheAnalysisOfAQuestion() throws Exception {
        // Opens the report of record 4001 instead of starting a quiz.
        js("testOperation", "{\"type\":\"testRecord\",\"testRecordId\":4001}");
        assertEquals(ExerciseDetailActivity.class, screens.current().getClass());
        assertEquals("答对2题，答错3题", text(R.id.tv_info));
        ViewGroup tags = screens.current().findViewById(R.id.flowLayout);
        List<Integer> marks = new ArrayList<>();
        // Collects each question tag's mark icon in order, so right and wrong can be compared by
        // drawable id.
        for (int i = 0; i < tags.getChildCount(); i++) {
            marks.add(image(tags.getChildAt(i).findViewById(R.id.iv_index)));
        }
        int right = R.drawable.ic_exercise_right;
        int wrong = R.drawable.ic_exercise_wrong;
        assertEquals("B right, C wrong, B right, C wrong, none", Arrays.asList(right, wrong, right, wrong, wrong), marks);

        // Taps the fourth tag (index 3), the C answered wrongly.
        tap(tags.getChildAt(3));
        // The analysis screen starts only after 200 ms of Robolectric time have passed.
        AppHost.advance(200);
        screens.follow();
        assertEquals(ExerciseAnalyActivity.class, screens.current().getClass());
        // The analysis opens on question 4 of 5.
        assertEquals("4", text(R.id.tv_index));
        assertEquals("/5题", text(R.id.tv_count));
        assertEquals("词语理解能力", text(R.id.tv_ability));
        View question = null;
        for (Fragment f : ((ExerciseAnalyActivity) screens.current()).getSupportFragmentManager().getFragments()) {
            // Question fragments are matched by the id of their ExerciseEntity, not by position,
            // and 5304 is the fourth question's entity.
            if (f instanceof ExerciseAnalyFragment && ((ExerciseEntity) f.getArguments().getSerializable("ExerciseEntity")).getId() == 5304) {
                question = f.getView();
            }
        }
        assertEquals("正确答案：A选项", ((TextView) question.findViewById(R.id.tv_right_answer)).getText().toString());
        ViewGroup options = question.findViewById(R.id.layout_option);
        // Option index 2 is C; its first child's background marks the student's wrong choice.
        assertEquals("the chosen C shows wrong", R.drawable.shape_option_item_selected_wrong_bg,
                shadowOf(((ViewGroup) options.getChildAt(2)).getChildAt(0).getBackground()).getCreatedFromResId());
        assertEquals(View.VISIBLE, question.findViewById(R.id.evw_analysis).getVisibility());
    }
}
