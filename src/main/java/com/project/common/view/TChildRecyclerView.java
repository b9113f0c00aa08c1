/*
 * Wraps a pull-to-refresh layout around a child RecyclerView that is driven by a BaseQuickAdapter.
 * It also keeps a page number for paged loading and stacks loading, empty and error views into the
 * adapter's empty view. Most methods forward to quickAdapter, so setAdapter must run first, and
 * setMiddleView needs it too. Callers build request parameters with getPage or a putPage method,
 * passing a load type, then give the results to onResponse, which advances pageNumber while more
 * pages remain. onError uses the middle-view helper without a null check, so setMiddleView must
 * have been called before it.
 */
package com.project.common.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baoyz.widget.PullRefreshLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView;
import com.project.common.base.entity.PageEntity;
import com.project.common.base.entity.PageParamEntity;
import com.calvevan.reading.R;

import java.util.List;
import java.util.Map;

public class TChildRecyclerView<T> extends LinearLayout {

    @BindView(com.project.common.R2.id.rv_recycler)
    public ChildRecyclerView rvRecycler;
    @BindView(com.project.common.R2.id.prl_recycler)
    PullRefreshLayout prlRecycler;

    /**
     * Stays null until setMiddleView runs; setData and onResponse skip it when null.
     */
    private TChildRecyclerView<T>.MiddleViewHelper middleViewHelper;
    private Context context;
    /**
     * Page the next request asks for: the page helpers reset it to 1 for any load type other than
     * LOAD_LOADMORE, and load increments it when the returned page is not the last one.
     */
    public int pageNumber;
    public BaseQuickAdapter quickAdapter;

    /**
     * Total item count below which a one-page result ends load-more with the end view hidden.
     */
    private static final int ITEMSIZE = 6;

    public static final int LOAD_NORMAL = 0;
    public static final int LOAD_REFRESH = 1;
    public static final int LOAD_LOADMORE = 2;

    private static final String CURRENT_PAGE = "currentPage";
    private static final String PAGE_NUM = "page_num";
    /**
     * Holds only the most recently added decoration, so removeItemDecoration removes that one and
     * leaves any earlier ones attached.
     */
    private RecyclerView.ItemDecoration itemDecoration;

    public TChildRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public TChildRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void init(Context context) {
        this.context = context;
        // Inflated without a parent, so the next line sets match-parent params explicitly before
        // the view is added.
        View view = LayoutInflater.from(context).inflate(com.project.common.R.layout.layout_child_recyclerview, null);
        view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(view);
        // Binding has to precede initView, which uses both bound views.
        ButterKnife.bind(this, view);
        initView(context);
    }

    private void initView(Context context) {
        rvRecycler.setLayoutManager(new LinearLayoutManager(context));
        // Pull-to-refresh starts disabled; setOnRefreshListener or setRefreshEnable turns it on.
        prlRecycler.setEnabled(false);
    }

    public void setRefreshEnable(boolean refreshEnable){
        prlRecycler.setEnabled(refreshEnable);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        rvRecycler.setLayoutManager(layoutManager);
    }

    public void setAdapter(BaseQuickAdapter adapter) {
        this.quickAdapter = adapter;
        this.quickAdapter.openLoadAnimation();
        this.quickAdapter.setLoadMoreView(new SimpleLoadMoreView());
        this.quickAdapter.setHeaderAndEmpty(true);
        rvRecycler.setAdapter(this.quickAdapter);
    }

    /**
     * Builds the adapter by reflection, so the class needs an accessible no-argument constructor;
     * on failure the stack trace is printed and quickAdapter keeps its previous value.
     */
    public void setAdapter(Class adapter) {
        try {
            this.quickAdapter = (BaseQuickAdapter) adapter.newInstance();
            this.quickAdapter.openLoadAnimation();
            this.quickAdapter.setLoadMoreView(new SimpleLoadMoreView());
            this.quickAdapter.setHeaderAndEmpty(true);
            rvRecycler.setAdapter(this.quickAdapter);
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public void setSelection(int position){
        rvRecycler.smoothScrollToPosition(position);
    }
    public void addItemDecoration(boolean start, boolean end) {
        itemDecoration = new DividerItemDecoration(context, LinearLayoutManager.VERTICAL, start, end);
        rvRecycler.addItemDecoration(itemDecoration);
    }

    public void addGridItemDecoration() {
        itemDecoration = new DividerGridItemDecoration(context);
        rvRecycler.addItemDecoration(itemDecoration);
    }

    /**
     * Switches the helper to its empty state first, so an empty list shows the empty view instead
     * of the loading view.
     */
    public void setData(List data) {
        if (middleViewHelper != null) {
            middleViewHelper.onResponse();
        }
        quickAdapter.setNewData(data);
    }

    public List<T> getData(){
        return quickAdapter.getData();
    }

    public void addHeaderView(View view) {
        quickAdapter.addHeaderView(view);
    }

    public void addFooterView(View view) {
        quickAdapter.addFooterView(view);
    }
    public void removeAllFooterView() {
        quickAdapter.removeAllFooterView();
    }

    public void setMiddleView(int loading) {
        setMiddleView(LayoutInflater.from(context).inflate(loading, null), -1);
    }

    public void setMiddleView(View loading) {
        setMiddleView(loading, -1);
    }

    public void setMiddleView(int loading, int loadingId) {
        setMiddleView(LayoutInflater.from(context).inflate(loading, null), loadingId);
    }

    /**
     * The caller's view becomes the helper's empty view, while the inflated view_loading layout
     * fills the loading slot; the helper's FrameLayout becomes the adapter's empty view, which the
     * adapter only shows when it has no items.
     */
    public void setMiddleView(View loadingView, int id) {
        View middleView = LayoutInflater.from(context).inflate(com.project.common.R.layout.view_loading, null);
        View errorView = LayoutInflater.from(context).inflate(com.project.common.R.layout.view_error, null);
        middleViewHelper = new MiddleViewHelper(middleView, loadingView, errorView);
        quickAdapter.setEmptyView(middleViewHelper.frameLayout);
    }

    public void setOnItemTouchListener(OnItemChildClickListener touchListener) {
        rvRecycler.addOnItemTouchListener(touchListener);
    }

    public void setOnItemTouchListener(OnItemClickListener touchListener) {
        rvRecycler.addOnItemTouchListener(touchListener);
    }

    public void setOnItemLongClickListener(BaseQuickAdapter.OnItemLongClickListener itemLongClickListener) {
        quickAdapter.setOnItemLongClickListener(itemLongClickListener);
    }

    public void setOnRefreshListener(PullRefreshLayout.OnRefreshListener listener) {
        prlRecycler.setEnabled(true);
        prlRecycler.setOnRefreshListener(listener);
    }

    public void setRefreshing(boolean isRefreshing) {
        prlRecycler.setRefreshing(isRefreshing);
    }

    public void setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener requestLoadMoreListener) {
        quickAdapter.setOnLoadMoreListener(requestLoadMoreListener, rvRecycler);
    }

    public void removeItemDecoration() {
        rvRecycler.removeItemDecoration(itemDecoration);
    }

    public void notifyDataSetChanged() {
        quickAdapter.notifyDataSetChanged();
    }

    /**
     * Example: with LOAD_REFRESH, pageNumber resets to 1; if that response reports page 1 of 3,
     * load raises it to 2, and a following LOAD_LOADMORE call returns currentPage 2.
     */
    public PageEntity getPage(int loadType) {
        if (loadType != LOAD_LOADMORE)
            pageNumber = 1;
        PageEntity pageEntity = new PageEntity();
        pageEntity.setCurrentPage(pageNumber);
        return pageEntity;
    }

    /**
     * Same reset rule as getPage, but the page goes into the map under the currentPage key;
     * putPageNum below differs only in using the page_num key.
     */
    public Map putPageNumber(int loadType, Map map) {
        if (loadType != LOAD_LOADMORE)
            pageNumber = 1;
        map.put(CURRENT_PAGE, pageNumber);
        return map;
    }
    public Map putPageNum(int loadType, Map map) {
        if (loadType != LOAD_LOADMORE)
            pageNumber = 1;
        map.put(PAGE_NUM, pageNumber);
        return map;
    }

    public PageParamEntity putPageNumber(int loadType, PageParamEntity pageParamEntity){
        if (loadType != LOAD_LOADMORE)
            pageNumber = 1;
        pageParamEntity.setCurrentPage(pageNumber);
        return pageParamEntity;
    }

    //数据获得
    public void onResponse(PageEntity page, List arrays, int loadType) {
        // Leaves the loading state before the data is applied, so an empty result shows the empty
        // view.
        if (middleViewHelper != null) {
            middleViewHelper.onResponse();
        }
        switch (loadType) {
            case LOAD_NORMAL:
                load(page, arrays, false);
                break;
            case LOAD_REFRESH:
                load(page, arrays, false);
                // Only a refresh stops the pull-to-refresh spinner; normal and load-more loads
                // never started it.
                prlRecycler.setRefreshing(false);
                break;
            case LOAD_LOADMORE:
                load(page, arrays, true);
                break;
        }
    }

    private void load(PageEntity page, List<T> arrays, boolean isLoadMore) {
        // A last page is one where currentPage has reached pageCount, which also covers a
        // pageCount of 0. Example: page 3 of 3 adds or sets the data and ends load-more.
        if (page.getCurrentPage() >= page.getPageCount()) {
            if (isLoadMore) {
                quickAdapter.addData(arrays);
            } else {
                quickAdapter.setNewData(arrays);
            }
            // Example: pageCount 1 and totalCount 4 give loadMoreEnd(true), which hides the end
            // view; totalCount 8 gives loadMoreEnd(false), which shows it.
            if (page.getPageCount() == 1 && page.getTotalCount() < ITEMSIZE) {
                quickAdapter.loadMoreEnd(true);
            } else {
                quickAdapter.loadMoreEnd(false);
            }
        } else {
            // More pages remain, so the next LOAD_LOADMORE request asks for the following page,
            // and loadMoreComplete lets the adapter trigger another load.
            pageNumber++;
            if (isLoadMore) {
                quickAdapter.addData(arrays);
            } else {
                quickAdapter.setNewData(arrays);
            }
            quickAdapter.loadMoreComplete();
        }
    }

    /**
     * Shows the error view. Tapping it calls the listener and returns to the loading state, so the
     * caller's retry runs while the loading view shows.
     */
    public void onError(final OnErrorListener listener) {
        middleViewHelper.onError();
        middleViewHelper.errorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.click();
                middleViewHelper.onLoading();
            }
        });
    }

    public interface OnErrorListener {
        void click();
    }

    /**
     * Non-static so it can use the outer context. All three views share one FrameLayout, and each
     * state method makes exactly one of them visible; INVISIBLE keeps the hidden ones laid out.
     */
    class MiddleViewHelper {
        FrameLayout frameLayout;
        View loadingView;
        View emptyView;
        View errorView;

        MiddleViewHelper(View loadingView, View emptyView, View errorView) {
            frameLayout = new FrameLayout(context);
            this.loadingView = loadingView;
            this.emptyView = emptyView;
            this.errorView = errorView;
            addView();
            // A new helper starts in the loading state.
            onLoading();
        }

        private void addView() {
            frameLayout.addView(loadingView);
            frameLayout.addView(emptyView);
            frameLayout.addView(errorView);
        }

        private void onLoading() {
            loadingView.setVisibility(VISIBLE);
            emptyView.setVisibility(INVISIBLE);
            errorView.setVisibility(INVISIBLE);
        }

        private void onResponse() {
            emptyView.setVisibility(VISIBLE);
            loadingView.setVisibility(INVISIBLE);
            errorView.setVisibility(INVISIBLE);
        }

        private void onError() {
            emptyView.setVisibility(INVISIBLE);
            loadingView.setVisibility(INVISIBLE);
            errorView.setVisibility(VISIBLE);
        }
    }
}
