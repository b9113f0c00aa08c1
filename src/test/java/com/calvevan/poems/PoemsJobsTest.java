/*
 * Robolectric tests that walk through the poems screens on the main looper, using Screens to
 * follow each opened activity and AppHost to lay lists out, tap rows and settle. The first test
 * opens the home screen by its route and goes on to a section list, then to a poem and its tabs.
 * The second test opens the learned-history screen's favourites page and unmarks a favourite with
 * a finger press. Each step that opens a screen is followed by screens.follow() before
 * screens.current() is read.
 */
package com.calvevan.poems;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvevan.common.res.router.RouterUtil;
import com.calvevan.poems.activity.PoemsHomeActivity;
import com.calvevan.poems.activity.PoemsLearnedHistoryActivity;
import com.calvevan.poems.activity.PoemsOriginalActivity;
import com.calvevan.poems.activity.PoemsSpecialListActivity;
import com.calvevan.poems.fragment.MyFavoritesFragment;
import com.calvevan.reading.AppHost;
import com.calvevan.reading.Screens;
import com.project.common.utils.DoubleClick;
import com.project.common.view.TRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The poems screens, which nothing in the app opens: the home screen by its route, a poem's tabs, the favourites. */
@RunWith(RobolectricTestRunner.class)
public class PoemsJobsTest {

    /**
     * Reads the TextView with that id in a laid-out row; a row that isn't laid out has no view
     * holder, and the call throws a NullPointerException.
     */
    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void theHomeScreenOpensByItsRouteWithItsSections() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Screens screens = new Screens();
        RouterUtil.navigation(app, "/poems/Home");
        screens.follow();
        assertTrue(screens.current() instanceof PoemsHomeActivity);
        // layOut measures the list at 1080×1920, so the rows exist before any of them is read.
        RecyclerView sections = AppHost.layOut(screens.current().findViewById(R.id.poems_home_recycler));
        assertEquals(3, sections.getAdapter().getItemCount());
        assertEquals("小学统编教材\n必背", text(sections, 0, R.id.poems_item_tv_category_name));
        // Row 2 is the third section; its count reads as total and learned.
        assertEquals("共32首|已学0首", text(sections, 2, R.id.poems_item_tv_category_count));

        AppHost.tapRow(sections, 1);
        screens.follow();
        assertTrue(screens.current() instanceof PoemsSpecialListActivity);
        assertEquals("2020诗词大会1级", ((TextView) screens.current().findViewById(R.id.poems_special_tv_title)).getText().toString());
        assertEquals("32首", ((TextView) screens.current().findViewById(R.id.poems_special_tv_count)).getText().toString());

        // The TRecyclerView holds its list in rvRecycler, so the tap goes to that inner
        // RecyclerView.
        AppHost.tapRow(((TRecyclerView<?>) screens.current().findViewById(R.id.poems_special_recycler)).rvRecycler, 0);
        screens.follow();
        assertTrue(screens.current() instanceof PoemsOriginalActivity);
        // The tabs are the siblings of original_tv_text, so reading the parent's children in order
        // gives the four labels joined together.
        ViewGroup tabRow = (ViewGroup) screens.current().findViewById(R.id.original_tv_text).getParent();
        StringBuilder tabs = new StringBuilder();
        for (int i = 0; i < tabRow.getChildCount(); i++) {
            tabs.append(((TextView) tabRow.getChildAt(i)).getText());
        }
        assertEquals("原文注释译文赏析", tabs.toString());
        assertEquals("江南可采莲，莲叶何田田。鱼戏莲叶间。", originalLine(screens));
        // Going to another tab and back checks that the original text is shown again and is
        // unchanged.
        screens.click(R.id.original_tv_annotation);
        screens.click(R.id.original_tv_text);
        assertEquals("江南可采莲，莲叶何田田。鱼戏莲叶间。", originalLine(screens));
        // the appreciation is shown once, as plain paragraphs
        screens.click(R.id.original_tv_appreciate);
        String appreciation = ((TextView) screens.current().findViewById(R.id.appreciate_tv_info)).getText().toString();
        // indexOf equals lastIndexOf only when the phrase appears at most once; when it is absent,
        // both are -1.
        assertEquals(appreciation.indexOf("这是一首采莲歌"), appreciation.lastIndexOf("这是一首采莲歌"));
        // In the Java string, "\\n" is a backslash followed by n, the form a newline takes when it
        // is left unconverted.
        assertFalse(appreciation.contains("\\n"));
    }

    /** The first line of the poem the 原文 tab shows (after its title and author). */
    private static String originalLine(Screens screens) {
        // The first child of the frame is the page; children 0 and 1 are the title and the author,
        // so child 2 is the first line.
        ViewGroup page = (ViewGroup) ((ViewGroup) screens.current().findViewById(R.id.framelayout)).getChildAt(0);
        return ((TextView) page.getChildAt(2)).getText().toString();
    }

    @Test
    public void aFingerOnAFavouritesControlUnmarksIt() throws Exception {
        Screens screens = new Screens();
        RouterUtil.navigation(RuntimeEnvironment.getApplication(), "/poems/Home");
        screens.follow();
        screens.click(R.id.tv_right_text);
        assertTrue(screens.current() instanceof PoemsLearnedHistoryActivity);
        ((ViewPager) screens.current().findViewById(R.id.poems_study_learned_viewpager)).setCurrentItem(1, false);
        AppHost.settle();
        RecyclerView favourites = AppHost.layOut(Screens.fragment(screens.current(), MyFavoritesFragment.class).getView().findViewById(R.id.poems_recycler_favorites));
        assertEquals("取消收藏", text(favourites, 0, R.id.poems_favorites_tv_state));

        View control = favourites.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.poems_favorites_ll_state);
        // The clock moves on first, so that this press isn't taken as the second half of a double
        // click.
        AppHost.advance(DoubleClick.INTERVAL);
        // press sends the down, advances the clock 50 ms and sends the up, but it doesn't settle,
        // so settle follows.
        AppHost.press(favourites, control, 50);
        AppHost.settle();
        // The list is laid out again so that the rebound row's new text is read.
        assertEquals("收藏", text(AppHost.layOut(favourites), 0, R.id.poems_favorites_tv_state));
    }
}
