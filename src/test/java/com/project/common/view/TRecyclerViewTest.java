/*
 * Checks TRecyclerView's paging: how onResponse replaces or appends rows and advances pageNumber
 * for each load mode, when it stops asking for more, and when the empty view shows. The view is
 * attached to a real Activity at 1080 by 4000 pixels so that rows can be laid out. shownTexts lays
 * the view out, idles the main looper and collects the visible text under rvRecycler. Tests then
 * compare that text and the listener's request count with what each page reply should produce.
 */
package com.project.common.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.project.common.base.entity.PageEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TRecyclerViewTest {

    /**
     * Uses the platform's single-TextView row layout, so each row's text sits in a TextView that
     * collect finds.
     */
    static class NameAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        NameAdapter() {
            super(android.R.layout.simple_list_item_1);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            helper.setText(android.R.id.text1, item);
        }
    }

    private Activity activity;
    private TRecyclerView<String> trv;
    private int loadMoreRequests;

    @Before
    public void setUp() {
        // setup() takes the Activity through create, start and resume, so setContentView attaches
        // the view to a resumed screen.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        trv = new TRecyclerView<>(activity);
        trv.setAdapter(new NameAdapter());
        // Counts how often the view asks for the next page. The first test checks that the count
        // stops growing at the last page.
        trv.setOnLoadMoreListener(() -> loadMoreRequests++);
        TextView empty = new TextView(activity);
        empty.setText("暂无数据");
        // The empty-list test expects this text to be visible, and the other test never sees it
        // because rows are present.
        trv.setMiddleView(empty);
        // The tall explicit size leaves room for every test row at once, so collect can see all of
        // them.
        activity.setContentView(trv, new ViewGroup.LayoutParams(1080, 4000));
    }

    /**
     * current is the page the reply belongs to, count is the number of pages, and total is the
     * number of rows. For example, page(3, 3, 30) is the last of three pages.
     */
    private static PageEntity page(int current, int count, int total) {
        PageEntity page = new PageEntity();
        page.setCurrentPage(current);
        page.setPageCount(count);
        page.setTotalCount(total);
        return page;
    }

    /**
     * Measure and layout are run directly so rows are bound without waiting for a frame. Idling
     * then runs anything posted during layout, such as a load-more callback.
     */
    private List<String> shownTexts() {
        trv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        trv.layout(0, 0, 1080, 4000);
        shadowOf(Looper.getMainLooper()).idle();
        List<String> texts = new ArrayList<>();
        collect(trv.rvRecycler, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // isShown is false when the view or any ancestor is not visible, so hidden footers and
        // hidden empty views are left out.
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    @Test
    public void refreshReplacesTheRowsAndFurtherPagesAppendUntilTheLast() {
        // A normal load fills [a, b], then a refresh with page 1 replaces them with [c, d].
        // pageNumber becomes 2, the next page to request.
        trv.onResponse(page(1, 3, 30), new ArrayList<>(Arrays.asList("a", "b")), TRecyclerView.LOAD_NORMAL);
        trv.onResponse(page(1, 3, 30), new ArrayList<>(Arrays.asList("c", "d")), TRecyclerView.LOAD_REFRESH);
        assertEquals(Arrays.asList("c", "d"), trv.getData());
        assertEquals(2, trv.pageNumber);

        // Loading more with page 2 appends e and moves pageNumber to 3.
        trv.onResponse(page(2, 3, 30), new ArrayList<>(Arrays.asList("e")), TRecyclerView.LOAD_LOADMORE);
        assertEquals(Arrays.asList("c", "d", "e"), trv.getData());
        assertEquals(3, trv.pageNumber);

        // Page 3 of 3 appends f, but pageNumber stays at 3 on the last page.
        trv.onResponse(page(3, 3, 30), new ArrayList<>(Arrays.asList("f")), TRecyclerView.LOAD_LOADMORE);
        assertEquals(Arrays.asList("c", "d", "e", "f"), trv.getData());
        assertEquals(3, trv.pageNumber);
        List<String> texts = shownTexts();
        // After layout, both the last row and the no-more text must be visible.
        assertTrue(texts.toString(), texts.contains("f") && texts.contains("没有更多数据"));
        // A second layout pass must not call the load-more listener again once the last page has
        // been reached.
        int requests = loadMoreRequests;
        shownTexts();
        assertEquals("the last page asks for no more", requests, loadMoreRequests);
    }

    @Test
    public void anEmptyFirstPageShowsTheEmptyView() {
        // The first load brings zero pages and zero rows. The middle view's text should show, and
        // the loading text should not.
        trv.onResponse(page(1, 0, 0), new ArrayList<>(), TRecyclerView.LOAD_NORMAL);
        List<String> texts = shownTexts();
        assertTrue(texts.toString(), texts.contains("暂无数据"));
        assertTrue(texts.toString(), !texts.contains("加载中..."));
    }
}
