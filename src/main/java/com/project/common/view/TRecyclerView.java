/*
 * Wraps a pull-to-refresh layout around a RecyclerView and drives a BaseQuickAdapter for paged
 * lists. A caller sets the adapter first, then asks getPage, putPageNumber or putPageNum for the
 * page to request, giving a load type. The reply goes to onResponse, which replaces or appends
 * data and advances pageNumber while more pages remain. An optional helper frame, shown as the
 * adapter's empty view, switches among loading, empty and error views as setMiddleView, setData,
 * onResponse and onError run. Most methods reach quickAdapter directly, so they need setAdapter to
 * have run.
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
import com.project.common.R;
import com.project.common.R2;
import com.project.common.base.entity.PageEntity;
import com.project.common.base.entity.PageParamEntity;

import java.util.List;
import java.util.Map;

public class TRecyclerView<T> extends LinearLayout {

    private Context context;
    @BindView(R2.id.prl_recycler)
    PullRefreshLayout prlRecycler;
    @BindView(R2.id.rv_recycler)
    public RecyclerView rvRecycler;
    /**
     * Null until setAdapter succeeds; every data, header, footer and listener method that touches
     * it depends on that.
     */
    public BaseQuickAdapter quickAdapter;
    /**
     * Next page to request: reset to 1 for any non-load-more type, and raised by one in load each
     * time the reply shows pages remain.
     */
    public int pageNumber;
    private MiddleViewHelper middleViewHelper;


    /**
     * Threshold for hiding the end view: a single page with fewer than this many items in total
     * ends loading with the end view gone.
     */
    private static final int ITEMSIZE = 6;

    /**
     * Load types passed through the paging helpers and onResponse; only LOAD_LOADMORE keeps
     * pageNumber and appends, while the other two reset to page 1 and replace the data.
     */
    public static final int LOAD_NORMAL = 0;
    public static final int LOAD_REFRESH = LOAD_NORMAL + 1;
    public static final int LOAD_LOADMORE = LOAD_NORMAL + 2;

    /**
     * Map keys for the page number; which one is used depends on whether the caller picks
     * putPageNumber or putPageNum.
     */
    private static final String CURRENT_PAGE = "currentPage";
    private static final String PAGE_NUM = "page_num";

    /**
     * Holds only the most recent decoration, so removeItemDecoration can take off just that one.
     */
    private RecyclerView.ItemDecoration itemDecoration;
    private OnItemClickListener onItemTouchListener;
    private PullRefreshLayout.OnRefreshListener onRefreshListener;
    private BaseQuickAdapter.RequestLoadMoreListener onLoadMoreListener;

    public TRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public TRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void init(Context context) {
        this.context = context;
        // Inflated without a parent, so the layout params are set by hand before addView to make
        // the content fill this view.
        View v = LayoutInflater.from(context).inflate(R.layout.layout_recyclerview, null);
        v.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        addView(v);
        // Binding must come before initView, which reads both bound fields.
        ButterKnife.bind(this, v);
        initView(context);
    }

    private void initView(Context context) {
        rvRecycler.setLayoutManager(new LinearLayoutManager(context));
        // Pull-to-refresh starts off and is turned on by setOnRefreshListener or setRefreshEnable.
        prlRecycler.setEnabled(false);
    }

    public void setRefreshEnable(boolean enable) {
        prlRecycler.setEnabled(enable);
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return rvRecycler.getLayoutManager();
    }

    public void setLayoutManager(RecyclerView.LayoutManager layout) {
        rvRecycler.setLayoutManager(layout);
    }

    /**
     * Before attaching, enables load animation and the simple load-more footer, and lets the empty
     * view show together with headers.
     */
    public void setAdapter(BaseQuickAdapter adapter) {
        quickAdapter = adapter;
        quickAdapter.openLoadAnimation();
        quickAdapter.setLoadMoreView(new SimpleLoadMoreView());
        quickAdapter.setHeaderAndEmpty(true);
        rvRecycler.setAdapter(quickAdapter);
    }

    /**
     * Builds the adapter reflectively, so the class needs an accessible no-argument constructor;
     * if instantiation throws, the trace is printed and quickAdapter keeps its old value.
     */
    public void setAdapter(Class cls) {
        try {
            quickAdapter = (BaseQuickAdapter) cls.newInstance();
            quickAdapter.openLoadAnimation();
            quickAdapter.setLoadMoreView(new SimpleLoadMoreView());
            quickAdapter.setHeaderAndEmpty(true);
            rvRecycler.setAdapter(quickAdapter);
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

    }

    public void setSelection(int postion) {
        rvRecycler.smoothScrollToPosition(postion);
    }

    /**
     * Each call adds another vertical divider and overwrites itemDecoration, so earlier dividers
     * stay attached.
     */
    public void addItemDecoration(boolean isFirstLineShow, boolean isLastLineShow) {
        itemDecoration = new DividerItemDecoration(context, LinearLayoutManager.VERTICAL, isFirstLineShow, isLastLineShow);
        rvRecycler.addItemDecoration(itemDecoration);
    }

    public void addGridItemDecoration() {
        itemDecoration = new DividerGridItemDecoration(context);
        rvRecycler.addItemDecoration(itemDecoration);
    }

    public void setData(List datas) {
        // Switching the helper to its empty state first means that, if datas is empty, the
        // adapter's empty view shows the empty slot rather than the loading one.
        if (middleViewHelper != null) {
            middleViewHelper.onResponse();
        }
        quickAdapter.setNewData(datas);
    }

    public List<T> getData() {
        return quickAdapter.getData();
    }

    public void addHeaderView(View v) {
        quickAdapter.addHeaderView(v);
    }

    public void addFooterView(View v) {
        quickAdapter.addFooterView(v);
    }

    public void removeAllFooterView() {
        quickAdapter.removeAllFooterView();
    }

    public void setMiddleView(int loadingView) {
        setMiddleView(LayoutInflater.from(context).inflate(loadingView, null), -1);
    }

    public void setMiddleView(View loadingView) {
        setMiddleView(loadingView, -1);
    }

    public void setMiddleView(int loadingView, int emptyView) {
        setMiddleView(LayoutInflater.from(context).inflate(loadingView, null), emptyView);
    }

    /**
     * Needs the adapter set already. The standard loading layout fills the helper's loading slot,
     * the caller's view fills its empty slot and the error layout fills its error slot. The helper
     * starts in the loading state and becomes the adapter's empty view.
     */
    public void setMiddleView(View loadingView, int emptyView) {
        View loading = LayoutInflater.from(context).inflate(R.layout.view_loading, null);
        View empty = LayoutInflater.from(context).inflate(R.layout.view_error, null);
        middleViewHelper = new MiddleViewHelper(loading, loadingView, empty);
        quickAdapter.setEmptyView(middleViewHelper.frameLayout);
    }

    /**
     * This listener is added but not kept in a field, unlike the OnItemClickListener overload.
     */
    public void setOnItemTouchListener(OnItemChildClickListener listener) {
        rvRecycler.addOnItemTouchListener(listener);
    }

    public void setOnItemTouchListener(OnItemClickListener listener) {
        onItemTouchListener = listener;
        rvRecycler.addOnItemTouchListener(listener);
    }

    /** The item click listener set last (others added before it still listen). */
    public OnItemClickListener getOnItemTouchListener() {
        return onItemTouchListener;
    }

    public void setOnItemLongClickListener(BaseQuickAdapter.OnItemLongClickListener listener) {
        quickAdapter.setOnItemLongClickListener(listener);
    }

    public PullRefreshLayout.OnRefreshListener getOnRefreshListener() {
        return onRefreshListener;
    }

    public void setOnRefreshListener(PullRefreshLayout.OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
        // Giving a listener also turns pull-to-refresh on.
        prlRecycler.setEnabled(true);
        prlRecycler.setOnRefreshListener(onRefreshListener);
    }

    public boolean isRefreshing() {
        return prlRecycler.isRefreshing();
    }

    public void setRefreshing(boolean isRefresh) {
        prlRecycler.setRefreshing(isRefresh);
    }

    public BaseQuickAdapter.RequestLoadMoreListener getOnLoadMoreListener() {
        return onLoadMoreListener;
    }

    public void setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
        quickAdapter.setOnLoadMoreListener(onLoadMoreListener);
    }

    public void removeItemDecoration() {
        rvRecycler.removeItemDecoration(itemDecoration);
    }

    public void notifyDataSetChanged() {
        quickAdapter.notifyDataSetChanged();
    }

    /**
     * For example, LOAD_REFRESH yields page 1. After a reply with currentPage 1 of pageCount 3,
     * load sets pageNumber to 2, so a following LOAD_LOADMORE yields page 2.
     */
    public PageEntity getPage(int loadType) {
        if (loadType != LOAD_LOADMORE) {
            pageNumber = 1;
        }
        PageEntity page = new PageEntity();
        page.setCurrentPage(pageNumber);
        return page;
    }

    /**
     * Same reset rule as getPage, writing the number under currentPage into the caller's map and
     * returning that same map.
     */
    public Map putPageNumber(int loadType, Map params) {
        if (loadType != LOAD_LOADMORE) {
            pageNumber = 1;
        }
        params.put(CURRENT_PAGE, pageNumber);
        return params;
    }

    /**
     * As putPageNumber, but under the page_num key.
     */
    public Map putPageNum(int loadType, Map params) {
        if (loadType != LOAD_LOADMORE) {
            pageNumber = 1;
        }
        params.put(PAGE_NUM, pageNumber);
        return params;
    }

    public PageParamEntity putPageNumber(int loadType, PageParamEntity param) {
        if (loadType != LOAD_LOADMORE) {
            pageNumber = 1;
        }
        param.setCurrentPage(pageNumber);
        return param;
    }

    /**
     * LOAD_REFRESH also stops the refresh spinner; a load type outside the three constants only
     * switches the helper and loads nothing.
     */
    public void onResponse(PageEntity page, List list, int loadType) {
        if (middleViewHelper != null) {
            middleViewHelper.onResponse();
        }
        switch (loadType) {
            case LOAD_NORMAL:
                this.load(page, list, false);
                break;
            case LOAD_REFRESH:
                this.load(page, list, false);
                prlRecycler.setRefreshing(false);
                break;
            case LOAD_LOADMORE:
                this.load(page, list, true);
                break;
        }
    }

    private void load(PageEntity page, List<T> list, boolean loadmore) {
        // A reply at or past its last page is treated as final; with pageCount 0, any non-negative
        // currentPage also lands here.
        if (page.getCurrentPage() >= page.getPageCount()) {
            if (loadmore) {
                quickAdapter.addData(list);
            } else {
                quickAdapter.setNewData(list);
            }
            // loadMoreEnd(true) hides the end view. pageCount 1 with totalCount 4 hides it, while
            // pageCount 1 with totalCount 10, or pageCount 3, shows it.
            if (page.getPageCount() == 1 && page.getTotalCount() < ITEMSIZE) {
                quickAdapter.loadMoreEnd(true);
            } else {
                quickAdapter.loadMoreEnd(false);
            }
        } else {
            // More pages remain, so the next load-more request asks for the following page and the
            // adapter is told this load finished.
            pageNumber++;
            if (loadmore) {
                quickAdapter.addData(list);
            } else {
                quickAdapter.setNewData(list);
            }
            quickAdapter.loadMoreComplete();
        }
    }

    /**
     * Needs setMiddleView to have run first, since it uses the helper directly. Each call replaces
     * the error view's click handler; a click calls the listener and returns the helper to
     * loading, and with a null listener a click does nothing.
     */
    public void onError(final OnErrorListener listener) {
        middleViewHelper.onError();
        middleViewHelper.errorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.click();
                    middleViewHelper.onLoading();
                }
            }
        });
    }

    /**
     * Stacks three views in one FrameLayout and keeps exactly one visible; INVISIBLE rather than
     * GONE keeps the others laid out.
     */
    class MiddleViewHelper {
        FrameLayout frameLayout = new FrameLayout(context);
        View loadingView;
        View emptyView;
        View errorView;

        MiddleViewHelper(View loadingView, View emptyView, View errorView) {
            this.loadingView = loadingView;
            this.emptyView = emptyView;
            this.errorView = errorView;
            addView();
            // A new helper starts in the loading state until setData, onResponse or onError
            // changes it.
            onLoading();
        }

        private void addView() {
            frameLayout.addView(loadingView);
            frameLayout.addView(emptyView);
            frameLayout.addView(errorView);
        }

        private void onLoading() {
            loadingView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.INVISIBLE);
            errorView.setVisibility(View.INVISIBLE);
        }

        private void onResponse() {
            emptyView.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.INVISIBLE);
            errorView.setVisibility(View.INVISIBLE);
        }

        private void onError() {
            emptyView.setVisibility(View.INVISIBLE);
            loadingView.setVisibility(View.INVISIBLE);
            errorView.setVisibility(View.VISIBLE);
        }
    }

    public interface OnErrorListener {
        void click();
    }
}
