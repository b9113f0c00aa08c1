/*
 * Robolectric tests that drive the circle's publishing screens as the owner tea01. openCircle logs
 * in and reaches the reading circle, and write picks an item from the 创建 menu and fills the title
 * and text in CreateMultipleActivity. Each test then taps through the release settings or the edit
 * screen. Results are checked twice: on screen, through texts over the circle's list, and in the
 * server's State, whose circleReleases the app fills when it publishes. setUp must run before each
 * test, because it zeroes the click-throttle clock and takes the server state and a new Screens.
 */
package com.calvevan.module_circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.media.MediaMetadataRetriever;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.calvevan.module_circle.activity.CreateMultipleActivity;
import com.calvevan.module_circle.activity.EditActivity;
import com.calvevan.module_circle.activity.ReleaseSettingActivity;
import com.calvevan.module_circle.activity.ThemeDetailActivity;
import com.calvevan.module_circle.fragment.AllStudycircleFragment;
import com.calvevan.module_circle.utils.MyUtils;
import com.calvevan.reading.AppHost;
import com.calvevan.reading.Screens;
import com.calvevan.reading.teacher.fragment.home.TeacherMyFragment;
import com.calvevan.richeditor.editor.RichTextEditor;
import com.project.common.view.TRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import standin.State;

/** Publishing in a circle: its owner writes a theme or a notice with media, sets where, when and for whom it goes out, and edits it. */
@RunWith(RobolectricTestRunner.class)
public class CirclePublishJobsTest {

    /**
     * The server records the app writes to. Tests read releases from it and also change them in
     * place, as the notice test does with a release's time.
     */
    private State server;
    private Screens screens;

    @Before
    public void setUp() throws Exception {
        // the app takes one tap a second on some buttons (MyUtils.isFastClick), by the clock that restarts with each test
        Field lastClick = MyUtils.class.getDeclaredField("lastClickTime");
        // lastClickTime is not public, so it is made accessible before it is written. The null
        // target in setLong works only because the field is static.
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0);
        server = AppHost.server().state;
        screens = new Screens();
    }

    /** tea01 logs in, closes the update offer and opens 三(1)班读书圈 from 学习圈 on the "my" tab. */
    private void openCircle() throws Exception {
        AppHost.logIn("tea01");
        // follow must come before the dismiss and the click, so that current() is the screen the
        // log-in started, where the dialog and the "my" fragment live.
        screens.follow();
        ShadowDialog.getLatestDialog().dismiss();
        screens.click(Screens.fragment(screens.current(), TeacherMyFragment.class).getView().findViewById(com.calvevan.reading.R.id.siv_circle));
        // Row 0 of the main circle list is the reading circle. After the tap, the circle's own
        // screen is current, which circleList relies on.
        screens.tap(rows(screens.current().getWindow().getDecorView(), R.id.circle_trv_main_studycircle), 0);
    }

    /** The owner's 创建 button, one of its menu's items (theme, notice, special), then the title and the text. */
    private void write(int menuItem, String title, String content) throws Exception {
        screens.click(R.id.cmv_create);
        // The menu opens in an overlay window, not in the activity, so every overlay is searched
        // for the item's id and only the first one holding it is clicked.
        for (View w : screens.overlays()) {
            if (w.findViewById(menuItem) != null) {
                screens.click(w.findViewById(menuItem));
                break;
            }
        }
        // The cast fails with ClassCastException if the chosen menu item opened anything but
        // CreateMultipleActivity.
        CreateMultipleActivity editor = (CreateMultipleActivity) screens.current();
        field(editor.findViewById(R.id.et_name_create_activity)).setText(title);
        field(editor.findViewById(R.id.richtexteditor)).setText(content);
    }

    /**
     * Expects v to be a ViewGroup whose first child is the EditText; for any other layout the
     * casts throw.
     */
    private static EditText field(View v) {
        return (EditText) ((ViewGroup) v).getChildAt(0);
    }

    /** The "more" part of a setting row of the release settings (time, range). */
    private void setting(int id) throws Exception {
        // Every setting row holds its own ll_right_text_with_img. Searching inside the row with
        // the given id first is what picks the right one; a window-wide search would return the
        // first row's.
        screens.click(screens.current().findViewById(id).findViewById(R.id.ll_right_text_with_img));
    }

    private static RecyclerView rows(View screen, int id) {
        // Lays out the inner rvRecycler of the TRecyclerView and returns it, so callers get a list
        // whose rows can be looked up.
        return AppHost.layOut(((TRecyclerView<?>) screen.findViewById(id)).rvRecycler);
    }

    private RecyclerView circleList() {
        // Looks for the AllStudycircleFragment of the current screen, so it works only while the
        // circle screen is current.
        return rows(Screens.fragment(screens.current(), AllStudycircleFragment.class).getView(), R.id.trv_all_studycircle);
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    private static List<String> texts(RecyclerView list, int id) {
        List<String> found = new ArrayList<>();
        // Walks every adapter position. It scrolls to each one and lays the list out at 1080×1920,
        // so that the holder for i is bound before it is read. Missing views and views that are
        // not VISIBLE are skipped, so the result can be shorter than the item count.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            AppHost.layOut(list).scrollToPosition(i);
            list.layout(0, 0, 1080, 1920);
            View v = list.findViewHolderForAdapterPosition(i).itemView.findViewById(id);
            if (v != null && v.getVisibility() == View.VISIBLE) {
                found.add(text(v));
            }
        }
        return found;
    }

    private State.CircleRelease release(String title) {
        // Throws AssertionError when no release has the title, so a test fails here and not later
        // on a null.
        return server.circleReleases.stream().filter(x -> x.title.equals(title)).findFirst().orElseThrow(AssertionError::new);
    }

    private static int count(String text, String part) {
        // The -1 limit keeps trailing empty pieces. For example, "a<img b<img " split on "<img "
        // gives ["a", "b", ""], so 3 − 1 = 2; without the limit the trailing piece is dropped and
        // the count would be 1. part is read as a regex, and "<img " and "<audio " contain no
        // special characters.
        return text.split(part, -1).length - 1;
    }

    @Test
    public void theOwnerPublishesAThemeWithTwoPicturesAndARecording() throws Exception {
        openCircle();
        write(R.id.v_create_theme, "读《小英雄雨来》", "说说雨来是个怎样的孩子。");
        // Two taps insert two pictures, which later appear as two <img tags in the intro.
        screens.click(R.id.circle_function_image);
        screens.click(R.id.circle_function_image);
        screens.click(R.id.circle_function_audio);
        // The second tap on the record button, 2000 ms after the first, is what brings up the
        // re-record question checked next.
        screens.click(R.id.circle_iv_recode);
        AppHost.pass(2000);
        screens.click(R.id.circle_iv_recode);
        assertEquals("是否需要重新录制？", text(ShadowDialog.getLatestDialog().findViewById(R.id.tvContent)));
        // After the dialog's left button, the intro still holds one <audio tag. The 600 ms wait
        // comes before the tap on release.
        screens.click(ShadowDialog.getLatestDialog().findViewById(R.id.tvLeft));
        AppHost.advance(600);
        // tv_right_text in the editor leads to ReleaseSettingActivity, and the same id there
        // publishes.
        screens.click(R.id.tv_right_text);

        ReleaseSettingActivity settings = (ReleaseSettingActivity) screens.current();
        assertEquals("[三(1)班读书圈]", texts(rows(settings.getWindow().getDecorView(), R.id.trv_studycircle_item), R.id.tv_studycircle_name).toString());
        screens.click(R.id.tv_right_text);
        // Publishing reloads the circle's list, and 1000 ms lets that reload land before the
        // titles are read.
        AppHost.advance(1000);
        // The new theme heads the list, ahead of the three items the circle already held.
        assertEquals("[读《小英雄雨来》, 童话专题, 本周读书会, 读《稻草人》有感]", texts(circleList(), R.id.tv_theme_title).toString());
        State.CircleRelease theme = release("读《小英雄雨来》");
        assertEquals(2, count(theme.intro, "<img "));
        assertEquals(1, count(theme.intro, "<audio "));

        screens.tap(circleList(), 0);
        ThemeDetailActivity detail = (ThemeDetailActivity) screens.current();
        // The detail screen loads its content after a delay, so the clock moves 2000 ms before its
        // views are read.
        AppHost.advance(2000);
        assertEquals("读《小英雄雨来》", text(detail.findViewById(R.id.tv_theme_title)));
        assertEquals("说说雨来是个怎样的孩子。", text(detail.findViewById(R.id.tv_textview)));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.iv_editorshow1).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ap_editorshow_audio).getVisibility());
    }

    @Test
    public void theOwnerEditsAThemeKeepingItsPictureAndAddingAnEmoji() throws Exception {
        openCircle();
        // Row 2 is 读《稻草人》有感, by the list order the publish test checks.
        screens.tap(circleList(), 2);
        AppHost.advance(2000);
        screens.click(R.id.framelayoutright);
        for (View w : screens.overlays()) {
            ListView menu = w.findViewById(R.id.lv_studycircle_popup);
            if (menu != null) {
                // performItemClick needs a row view, so the adapter builds one for item 2. Item 2
                // leads to EditActivity, and position and id are both passed as 2.
                menu.performItemClick(menu.getAdapter().getView(2, null, menu), 2, 2);
            }
        }
        // settle lets the click's work run, then follow moves to the screen it started.
        AppHost.settle();
        screens.follow();
        EditActivity edit = (EditActivity) screens.current();
        assertEquals("读《稻草人》有感", field(edit.findViewById(R.id.et_name_create_activity)).getText().toString());
        field(edit.findViewById(R.id.et_name_create_activity)).setText("读《稻草人》后");
        screens.click(R.id.circle_function_emoji);
        // The emoji panel is put into circle_function_rl_container. Child 0 of its first child is
        // the first emoji, which appears in the intro as [emoji_01].
        ViewGroup emojis = (ViewGroup) ((ViewGroup) edit.findViewById(R.id.circle_function_rl_container)).getChildAt(0);
        screens.click(emojis.getChildAt(0));
        screens.click(R.id.tv_right_text);
        // the theme page reloads a second after the change
        AppHost.advance(1000);
        assertTrue(screens.current() instanceof ThemeDetailActivity);
        assertEquals("读《稻草人》后", text(screens.current().findViewById(R.id.tv_theme_title)));
        // The edited theme is the first record of circleReleases.
        State.CircleRelease theme = server.circleReleases.get(0);
        assertEquals("读《稻草人》后", theme.title);
        // The kept picture shows in the intro HTML by its file path, and the emoji by its code.
        // The intro itself is the failure message, so a failure shows the whole HTML.
        assertTrue(theme.intro, theme.intro.contains("path=\"files/sample.png\"") && theme.intro.contains("[emoji_01]"));
    }

    @Test
    public void theEditorTakesNinePicturesAndTwoVideosAndRefusesMore() throws Exception {
        // the device's videos: 640×480, unrotated
        String video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "sample.mp4").getPath();
        // Robolectric's retriever reports nothing for a path until metadata is added, so width,
        // height and rotation are registered for the video file's path.
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "640");
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "480");
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0");
        openCircle();
        write(R.id.v_create_theme, "图片", "");
        RichTextEditor editor = screens.current().findViewById(R.id.richtexteditor);
        // Ten taps against a limit of nine pictures: the tenth is refused with a toast.
        for (int i = 0; i < 10; i++) {
            screens.click(R.id.circle_function_image);
        }
        assertEquals(9, editor.getMediaCount("imageTag"));
        assertEquals("编辑器只支持9张图片", ShadowToast.getTextOfLatestToast());
        // Three taps against a limit of two videos: the third is refused.
        for (int i = 0; i < 3; i++) {
            screens.click(R.id.circle_function_video);
        }
        assertEquals(2, editor.getMediaCount("videoTag"));
        assertEquals("编辑器只支持2个视频", ShadowToast.getTextOfLatestToast());
        // 11 picker calls = 9 pictures + 2 videos. The two refused taps never reach the system
        // picker that screens.outside records.
        assertEquals(11, screens.outside.stream().filter(s -> s.startsWith("the system picker")).count());
    }

    @Test
    public void aNoticeSetForLaterIsNotInTheCircleBeforeItsTime() throws Exception {
        openCircle();
        write(R.id.v_create_notice, "下周读书会", "下周五下午读书会，带上《小英雄雨来》。");
        screens.click(R.id.tv_right_text);
        // Opens the time setting; its second choice, sub_setting_ll_two, brings up the
        // date-and-time dialog.
        setting(R.id.release_time);
        screens.click(R.id.sub_setting_ll_two);
        Dialog picker = ShadowDialog.getLatestDialog();
        Calendar later = Calendar.getInstance();
        // Two hours ahead gives room for the later check that the stored time is more than an hour
        // away.
        later.add(Calendar.HOUR_OF_DAY, 2);
        ((DatePicker) find(picker.getWindow().getDecorView(), DatePicker.class)).updateDate(later.get(Calendar.YEAR), later.get(Calendar.MONTH), later.get(Calendar.DAY_OF_MONTH));
        // The pickers are found by type inside the dialog's view tree, since the dialog's layout
        // gives them no id used here.
        TimePicker time = (TimePicker) find(picker.getWindow().getDecorView(), TimePicker.class);
        time.setHour(later.get(Calendar.HOUR_OF_DAY));
        time.setMinute(later.get(Calendar.MINUTE));
        // android.R.id.button1 is the dialog's positive button.
        screens.click(picker.findViewById(android.R.id.button1));
        setting(R.id.release_range);
        // The second range choice shows as 本圈成员 and is stored as visibleRange 2.
        screens.click(R.id.sub_setting_ll_two);
        assertEquals("本圈成员", text(screens.current().findViewById(R.id.release_range).findViewById(R.id.tv_right)));
        screens.click(R.id.tv_right_text);
        AppHost.advance(1000);
        // The notice is not yet due, so the list still shows only the three older items.
        assertEquals("[童话专题, 本周读书会, 读《稻草人》有感]", texts(circleList(), R.id.tv_theme_title).toString());
        State.CircleRelease notice = release("下周读书会");
        assertEquals(2, notice.visibleRange);
        assertTrue(notice.time > System.currentTimeMillis() + 3600_000);

        // its time comes
        notice.time = System.currentTimeMillis() - 1000;
        // Backing out and reopening the circle makes the list load again, now with the notice's
        // time passed.
        screens.click(R.id.circle_iv_back);
        screens.tap(rows(screens.current().getWindow().getDecorView(), R.id.circle_trv_main_studycircle), 0);
        assertEquals("[下周读书会, 童话专题, 本周读书会, 读《稻草人》有感]", texts(circleList(), R.id.tv_theme_title).toString());
    }

    /**
     * Depth-first, checking the root itself first. Returns the first view of the given type in
     * child order, or null if none is found.
     */
    private static View find(View root, Class<?> type) {
        if (type.isInstance(root)) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View v = find(((ViewGroup) root).getChildAt(i), type);
            if (v != null) {
                return v;
            }
        }
        return null;
    }
}
