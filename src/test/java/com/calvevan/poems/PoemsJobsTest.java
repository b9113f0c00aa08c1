package com.calvevan.poems;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.calvevan.common.res.router.RouterUtil;
import com.calvevan.poems.activity.PoemsHomeActivity;
import com.calvevan.poems.activity.PoemsOriginalActivity;
import com.calvevan.poems.activity.PoemsSpecialListActivity;
import com.calvevan.reading.AppHost;
import com.calvevan.reading.Screens;
import com.project.common.view.TRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The poems screens, which nothing in the app opens: the home screen by its route, a poem's tabs. */
@RunWith(RobolectricTestRunner.class)
public class PoemsJobsTest {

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
        RecyclerView sections = AppHost.layOut(screens.current().findViewById(R.id.poems_home_recycler));
        assertEquals(3, sections.getAdapter().getItemCount());
        assertEquals("小学统编教材\n必背", text(sections, 0, R.id.poems_item_tv_category_name));
        assertEquals("共32首|已学0首", text(sections, 2, R.id.poems_item_tv_category_count));

        AppHost.tapRow(sections, 1);
        screens.follow();
        assertTrue(screens.current() instanceof PoemsSpecialListActivity);
        assertEquals("2020诗词大会1级", ((TextView) screens.current().findViewById(R.id.poems_special_tv_title)).getText().toString());
        assertEquals("32首", ((TextView) screens.current().findViewById(R.id.poems_special_tv_count)).getText().toString());

        AppHost.tapRow(((TRecyclerView<?>) screens.current().findViewById(R.id.poems_special_recycler)).rvRecycler, 0);
        screens.follow();
        assertTrue(screens.current() instanceof PoemsOriginalActivity);
        StringBuilder tabs = new StringBuilder();
        for (int id : new int[] {R.id.original_tv_text, R.id.original_tv_annotation, R.id.original_tv_translate, R.id.original_tv_appreciate}) {
            tabs.append(((TextView) screens.current().findViewById(id)).getText());
        }
        assertEquals("原文注释译文赏析", tabs.toString());
    }
}
