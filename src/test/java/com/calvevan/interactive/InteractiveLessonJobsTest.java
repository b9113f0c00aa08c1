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
 * F5: a page opens an interactive lesson (AppJsApi.openInteractVideo); the video stops at each
 * question's time, its dialog takes the answer, marks it, commits it to the server and the video
 * goes on.
 */
@RunWith(RobolectricTestRunner.class)
public class InteractiveLessonJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private Screens screens;
    private State server;

    @Before
    public void logIn() throws Exception {
        server = AppHost.server().state;
        AppHost.logIn("stu01");
        shadowOf(app).clearNextStartedActivities();
    }

    @After
    public void clocks() {
        RxJavaPlugins.reset();
    }

    /** Only these questions are in the lesson, each at the second given after it (a test's own arrangement of the seeded ones). */
    private void keepQuestions(long... idAndTime) {
        server.questions.removeIf(q -> {
            for (int i = 0; i < idAndTime.length; i += 2) {
                if (q.id == idAndTime[i]) {
                    q.times = (int) idAndTime[i + 1];
                    return false;
                }
            }
            return true;
        });
    }

    /** A course page the app opened calls openInteractVideo as its script does; the lesson opens and plays. */
    private InteractiveVideoActivity openLesson() throws Exception {
        screens = new Screens();
        RouterUtil.provide(IOpenWebPageService.class).openWebPager(app, Api.H5_DOMAIN + "/course", "课程");
        screens.follow();
        AppHost.callBridge(screens.current(), "openInteractVideo", "{\"id\":501,\"name\":\"阅读小课堂\",\"url\":\""
                + AppHost.server().baseUrl() + "files/sample.mp4\",\"courseId\":\"50\",\"courseName\":\"名著与诗人\","
                + "\"courseTag\":\"阅读\",\"buyTag\":true,\"auditionFlag\":false}");
        screens.follow();
        return (InteractiveVideoActivity) screens.current();
    }

    private static VideoView player(InteractiveVideoActivity lesson) {
        return lesson.findViewById(R.id.dk_video_view);
    }

    private static BasicExamQuestionsDialog question() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d instanceof BasicExamQuestionsDialog && d.isShowing() ? (BasicExamQuestionsDialog) d : null;
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    private static void submit(Dialog d) {
        d.findViewById(R.id.question_tv_commit).performClick();
        AppHost.settle();
    }

    private State.QuestionAnswer lastAnswer() {
        return server.questionAnswers.get(server.questionAnswers.size() - 1);
    }

    /** The child of a row (or its children's) whose text is this. */
    private static View withText(ViewGroup row, String text) {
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

        AppHost.advance(1000);
        BasicExamQuestionsDialog single = question();
        assertEquals("单选题", text(single, R.id.question_tv_type));
        assertEquals("《西游记》的作者是谁？", text(single, R.id.question_tv_name));
        assertEquals(VideoView.STATE_PAUSED, player.getCurrentPlayState());
        long stoppedAt = player.getCurrentPosition();
        AppHost.advance(3000);
        assertEquals("the video waits for the answer", stoppedAt, player.getCurrentPosition());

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

        AppHost.advance(1000);
        BasicExamQuestionsDialog multi = question();
        assertEquals("下面哪些是唐代诗人？", text(multi, R.id.question_tv_name));
        multi.findViewById(R.id.question_answer_option_c).performClick();
        multi.findViewById(R.id.question_answer_option_a).performClick();
        submit(multi);
        assertEquals("A, C", text(multi, R.id.question_analysis_tv_your_answer_option));
        assertEquals(1, lastAnswer().correctFlag);
        assertEquals(String.valueOf(server.findUser("stu01").userId), String.valueOf(lastAnswer().userId));
        submit(multi);
        assertEquals(VideoView.STATE_PLAYING, player.getCurrentPlayState());
    }
}
