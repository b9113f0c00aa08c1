// Stand-in for BaseRecyclerViewAdapterHelper 2.x: a RecyclerView adapter over a List<T> that
// binds each item through convert(holder, item) and adds a header, a footer, an empty view and a
// load-more row around the data, plus item, long and child click listeners, expandable items and
// item appear animations.
package com.chad.library.adapter.base;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.entity.IExpandable;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView;

import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    public static final int ALPHAIN = 1;
    public static final int SCALEIN = 2;
    public static final int SLIDEIN_BOTTOM = 3;
    public static final int SLIDEIN_LEFT = 4;
    public static final int SLIDEIN_RIGHT = 5;

    // View types of the rows around the data; chosen far away from app item types.
    public static final int HEADER_VIEW = Integer.MIN_VALUE + 1;
    /**
     * The library gives these four fixed view types small positive values, while this stub places
     * them just above Integer.MIN_VALUE, so app item types that equal the library's values do not
     * collide here.
     */
    public static final int LOADING_VIEW = Integer.MIN_VALUE + 2;
    public static final int FOOTER_VIEW = Integer.MIN_VALUE + 3;
    public static final int EMPTY_VIEW = Integer.MIN_VALUE + 4;

    protected Context mContext;
    protected int mLayoutResId;
    protected LayoutInflater mLayoutInflater;
    protected List<T> mData;

    private RecyclerView mRecyclerView;
    private LinearLayout mHeaderLayout;
    private LinearLayout mFooterLayout;
    private FrameLayout mEmptyLayout;
    private boolean mHeadAndEmptyEnable;

    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;
    private OnItemChildClickListener mOnItemChildClickListener;

    private RequestLoadMoreListener mRequestLoadMoreListener;
    private LoadMoreView mLoadMoreView = new SimpleLoadMoreView();
    private boolean mNextLoadEnable;
    private boolean mLoading;

    private boolean mAnimationEnable;
    private int mAnimationType = ALPHAIN;
    private int mLastAnimatedPosition = -1;

    private Class<?> mHolderClass;
    private boolean mHolderClassResolved;

    public BaseQuickAdapter(@LayoutRes int layoutResId, List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        if (layoutResId != 0) mLayoutResId = layoutResId;
    }

    public BaseQuickAdapter(List<T> data) {
        this(0, data);
    }

    public BaseQuickAdapter(@LayoutRes int layoutResId) {
        this(layoutResId, null);
    }

    /** Binds one data item to its holder. */
    protected abstract void convert(K helper, T item);

    // ---------------------------------------------------------------- data

    public List<T> getData() {
        return mData;
    }

    /** The item at a data position (header excluded), or null when out of range. */
    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    /** Replaces the data and resets load-more to "more may load". */
    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        if (mRequestLoadMoreListener != null) {
            mNextLoadEnable = true;
            mLoading = false;
            mLoadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
        }
        mLastAnimatedPosition = -1;
        notifyDataSetChanged();
    }

    public void addData(T item) {
        mData.add(item);
        notifyAdded(mData.size() - 1, 1);
    }

    public void addData(Collection<? extends T> items) {
        int start = mData.size();
        mData.addAll(items);
        notifyAdded(start, items.size());
    }

    private void notifyAdded(int start, int count) {
        if (start == 0) {
            notifyDataSetChanged(); // the empty view and the load-more row may change
        } else if (count > 0) {
            notifyItemRangeInserted(getHeaderLayoutCount() + start, count);
        }
    }

    /** Removes the item at a data position (header excluded). */
    public void remove(int position) {
        mData.remove(position);
        if (mData.isEmpty()) {
            notifyDataSetChanged();
            return;
        }
        int adapterPosition = position + getHeaderLayoutCount();
        notifyItemRemoved(adapterPosition);
        notifyItemRangeChanged(adapterPosition, mData.size() - position);
    }

    // ---------------------------------------------------------------- header, footer, empty

    public int getHeaderLayoutCount() {
        return mHeaderLayout == null || mHeaderLayout.getChildCount() == 0 ? 0 : 1;
    }

    private int getFooterLayoutCount() {
        return mFooterLayout == null || mFooterLayout.getChildCount() == 0 ? 0 : 1;
    }

    private int getEmptyViewCount() {
        return mEmptyLayout != null && mEmptyLayout.getChildCount() > 0 && mData.isEmpty() ? 1 : 0;
    }

    /** Header views are stacked vertically in one row before the data. Returns the index. */
    public int addHeaderView(View header) {
        if (mHeaderLayout == null) mHeaderLayout = newFixedLayout(header.getContext());
        return addToFixedLayout(mHeaderLayout, header);
    }

    /** Footer views are stacked vertically in one row after the data. Returns the index. */
    public int addFooterView(View footer) {
        if (mFooterLayout == null) mFooterLayout = newFixedLayout(footer.getContext());
        return addToFixedLayout(mFooterLayout, footer);
    }

    public void removeAllFooterView() {
        if (getFooterLayoutCount() == 0) return;
        mFooterLayout.removeAllViews();
        notifyDataSetChanged();
    }

    private static LinearLayout newFixedLayout(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    private int addToFixedLayout(LinearLayout layout, View view) {
        detach(view);
        layout.addView(view);
        if (layout.getChildCount() == 1) notifyDataSetChanged(); // the row appears
        return layout.getChildCount() - 1;
    }

    /** Shown instead of the data while the data is empty. */
    public void setEmptyView(View emptyView) {
        if (mEmptyLayout == null) {
            mEmptyLayout = new FrameLayout(emptyView.getContext());
        }
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = ViewGroup.LayoutParams.MATCH_PARENT;
        ViewGroup.LayoutParams lp = emptyView.getLayoutParams();
        if (lp != null) {
            width = lp.width;
            height = lp.height;
        }
        mEmptyLayout.setLayoutParams(new RecyclerView.LayoutParams(width, height));
        mEmptyLayout.removeAllViews();
        detach(emptyView);
        mEmptyLayout.addView(emptyView);
        notifyDataSetChanged();
    }

    /** The frame that holds the empty view, or null before one is set. */
    public View getEmptyView() {
        return mEmptyLayout;
    }

    /** Whether the header row stays visible while the empty view is shown. */
    public void setHeaderAndEmpty(boolean isHeadAndEmpty) {
        mHeadAndEmptyEnable = isHeadAndEmpty;
    }

    private static void detach(View view) {
        if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
    }

    // ---------------------------------------------------------------- listeners

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public final OnItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
    }

    public final OnItemLongClickListener getOnItemLongClickListener() {
        return mOnItemLongClickListener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        mOnItemChildClickListener = listener;
    }

    public final OnItemChildClickListener getOnItemChildClickListener() {
        return mOnItemChildClickListener;
    }

    // ---------------------------------------------------------------- load more

    public void setOnLoadMoreListener(RequestLoadMoreListener listener) {
        int before = getLoadMoreViewCount();
        mRequestLoadMoreListener = listener;
        mNextLoadEnable = true;
        mLoading = false;
        mLoadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
        int after = getLoadMoreViewCount();
        if (before < after) notifyItemInserted(getLoadMoreViewPosition());
        else if (before > after) notifyItemRemoved(getLoadMoreViewPosition());
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        if (recyclerView != null) mRecyclerView = recyclerView;
        setOnLoadMoreListener(listener);
    }

    public void setLoadMoreView(LoadMoreView loadMoreView) {
        mLoadMoreView = loadMoreView;
    }

    /** The current page has loaded; more may load when the last row is shown again. */
    public void loadMoreComplete() {
        if (getLoadMoreViewCount() == 0) return;
        mLoading = false;
        mNextLoadEnable = true;
        mLoadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
        notifyItemChanged(getLoadMoreViewPosition());
    }

    public void loadMoreEnd() {
        loadMoreEnd(false);
    }

    /** No more data: shows the "end" row, or removes the load-more row when gone is true. */
    public void loadMoreEnd(boolean gone) {
        if (getLoadMoreViewCount() == 0) return;
        int position = getLoadMoreViewPosition();
        mLoading = false;
        mNextLoadEnable = false;
        mLoadMoreView.setLoadMoreEndGone(gone);
        if (gone) {
            notifyItemRemoved(position);
        } else {
            mLoadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_END);
            notifyItemChanged(position);
        }
    }

    /** Loading failed: shows the "failed" row; a click on it retries. */
    public void loadMoreFail() {
        if (getLoadMoreViewCount() == 0) return;
        mLoading = false;
        mLoadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_FAIL);
        notifyItemChanged(getLoadMoreViewPosition());
    }

    private int getLoadMoreViewCount() {
        if (mRequestLoadMoreListener == null || mData.isEmpty()) return 0;
        return mNextLoadEnable || !mLoadMoreView.isLoadEndMoreGone() ? 1 : 0;
    }

    private int getLoadMoreViewPosition() {
        return getHeaderLayoutCount() + mData.size() + getFooterLayoutCount();
    }

    private void autoLoadMore(int position) {
        if (getLoadMoreViewCount() == 0 || position < getItemCount() - 1) return;
        if (mLoadMoreView.getLoadMoreStatus() != LoadMoreView.STATUS_DEFAULT || !mNextLoadEnable) return;
        mLoadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_LOADING);
        if (mLoading) return;
        mLoading = true;
        final RequestLoadMoreListener listener = mRequestLoadMoreListener;
        Runnable request = () -> {
            // Unlike the library, which posts the load-more request without further checks, this
            // stub drops the request if the listener was replaced or loading was reset before the
            // posted runnable runs.
            if (listener == mRequestLoadMoreListener && mLoading) listener.onLoadMoreRequested();
        };
        if (mRecyclerView != null) mRecyclerView.post(request);
        else request.run();
    }

    // ---------------------------------------------------------------- animation

    public void openLoadAnimation() {
        openLoadAnimation(ALPHAIN);
    }

    /** Animates each data row once when it first appears: ALPHAIN ... SLIDEIN_RIGHT. */
    public void openLoadAnimation(int animationType) {
        mAnimationEnable = true;
        mAnimationType = animationType;
    }

    private void startItemAnimation(View view) {
        Animator animator;
        switch (mAnimationType) {
            case SCALEIN:
                animator = ObjectAnimator.ofPropertyValuesHolder(view,
                        PropertyValuesHolder.ofFloat("scaleX", .5f, 1f),
                        PropertyValuesHolder.ofFloat("scaleY", .5f, 1f));
                break;
            case SLIDEIN_BOTTOM:
                animator = ObjectAnimator.ofFloat(view, "translationY", view.getMeasuredHeight(), 0);
                break;
            case SLIDEIN_LEFT:
                animator = ObjectAnimator.ofFloat(view, "translationX", -view.getRootView().getWidth(), 0);
                break;
            case SLIDEIN_RIGHT:
                animator = ObjectAnimator.ofFloat(view, "translationX", view.getRootView().getWidth(), 0);
                break;
            default:
                animator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
        }
        animator.setDuration(300).start();
    }

    // ---------------------------------------------------------------- expandable items

    /** Shows the sub items of the IExpandable at an adapter position. Returns how many. */
    public int expand(int position) {
        int dataPosition = position - getHeaderLayoutCount();
        T item = getItem(dataPosition);
        if (!(item instanceof IExpandable) || ((IExpandable) item).isExpanded()) return 0;
        int count = expandAt(dataPosition, false);
        notifyItemChanged(position);
        if (count > 0) notifyItemRangeInserted(position + 1, count);
        return count;
    }

    /** Hides the visible sub items of the IExpandable at an adapter position. Returns how many. */
    public int collapse(int position) {
        int dataPosition = position - getHeaderLayoutCount();
        T item = getItem(dataPosition);
        if (!(item instanceof IExpandable) || !((IExpandable) item).isExpanded()) return 0;
        List<T> visible = new ArrayList<>();
        collectVisible((IExpandable) item, visible, false);
        int count = Math.min(visible.size(), mData.size() - dataPosition - 1);
        mData.subList(dataPosition + 1, dataPosition + 1 + count).clear();
        ((IExpandable) item).setExpanded(false);
        notifyItemChanged(position);
        if (count > 0) notifyItemRangeRemoved(position + 1, count);
        return count;
    }

    /** Expands every IExpandable item, all levels deep. */
    public void expandAll() {
        for (int i = mData.size() - 1; i >= 0; i--) {
            T item = mData.get(i);
            if (item instanceof IExpandable && !((IExpandable) item).isExpanded()) expandAt(i, true);
        }
        notifyDataSetChanged();
    }

    private int expandAt(int dataPosition, boolean deep) {
        IExpandable item = (IExpandable) mData.get(dataPosition);
        item.setExpanded(true);
        List<T> visible = new ArrayList<>();
        collectVisible(item, visible, deep);
        mData.addAll(dataPosition + 1, visible);
        return visible.size();
    }

    @SuppressWarnings("unchecked")
    private void collectVisible(IExpandable item, List<T> out, boolean deep) {
        List<?> subItems = item.getSubItems();
        if (subItems == null) return;
        for (Object sub : subItems) {
            out.add((T) sub);
            if (sub instanceof IExpandable) {
                IExpandable child = (IExpandable) sub;
                if (deep) child.setExpanded(true);
                if (child.isExpanded()) collectVisible(child, out, deep);
            }
        }
    }

    // ---------------------------------------------------------------- RecyclerView.Adapter

    @Override
    public int getItemCount() {
        if (getEmptyViewCount() == 1) return 1 + (mHeadAndEmptyEnable ? getHeaderLayoutCount() : 0);
        return getHeaderLayoutCount() + mData.size() + getFooterLayoutCount() + getLoadMoreViewCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (getEmptyViewCount() == 1) {
            boolean header = mHeadAndEmptyEnable && getHeaderLayoutCount() == 1;
            return position == 0 && header ? HEADER_VIEW : EMPTY_VIEW;
        }
        int headers = getHeaderLayoutCount();
        if (position < headers) return HEADER_VIEW;
        int dataPosition = position - headers;
        if (dataPosition < mData.size()) return getDefItemViewType(dataPosition);
        return dataPosition - mData.size() < getFooterLayoutCount() ? FOOTER_VIEW : LOADING_VIEW;
    }

    /** View type of the data item at a data position. */
    protected int getDefItemViewType(int position) {
        return 0;
    }

    /** Header, footer, empty and load-more rows; they span the full width of a grid. */
    protected boolean isFixedViewType(int type) {
        return type == HEADER_VIEW || type == FOOTER_VIEW || type == EMPTY_VIEW || type == LOADING_VIEW;
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);
        switch (viewType) {
            case HEADER_VIEW:
                detach(mHeaderLayout);
                return createBaseViewHolder(mHeaderLayout);
            case FOOTER_VIEW:
                detach(mFooterLayout);
                return createBaseViewHolder(mFooterLayout);
            case EMPTY_VIEW:
                detach(mEmptyLayout);
                return createBaseViewHolder(mEmptyLayout);
            case LOADING_VIEW:
                K holder = createBaseViewHolder(mLoadMoreView.createView(parent));
                holder.itemView.setOnClickListener(v -> {
                    if (mLoadMoreView.getLoadMoreStatus() == LoadMoreView.STATUS_FAIL) {
                        mLoadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
                        notifyItemChanged(getLoadMoreViewPosition());
                    }
                });
                return holder;
            default:
                return onCreateDefViewHolder(parent, viewType);
        }
    }

    /** Creates the holder of a data row; by default from the constructor's layout. */
    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, mLayoutResId);
    }

    protected K createBaseViewHolder(ViewGroup parent, @LayoutRes int layoutResId) {
        if (mLayoutInflater == null) mLayoutInflater = LayoutInflater.from(parent.getContext());
        return createBaseViewHolder(mLayoutInflater.inflate(layoutResId, parent, false));
    }

    /** Creates K (the holder type argument of the subclass) by reflection, else a BaseViewHolder. */
    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        Class<?> holderClass = findHolderClass();
        if (holderClass == null || holderClass == BaseViewHolder.class) return (K) new BaseViewHolder(view);
        try {
            Class<?> outer = holderClass.getEnclosingClass();
            if (holderClass.isMemberClass() && !Modifier.isStatic(holderClass.getModifiers())) {
                Constructor<?> c = holderClass.getDeclaredConstructor(outer, View.class);
                c.setAccessible(true);
                return (K) c.newInstance(this, view);
            }
            Constructor<?> c = holderClass.getDeclaredConstructor(View.class);
            c.setAccessible(true);
            return (K) c.newInstance(view);
        } catch (ReflectiveOperationException | IllegalArgumentException e) {
            // A holder class whose constructor cannot be found or called makes this stub throw,
            // while the library falls back to a plain BaseViewHolder.
            throw new IllegalStateException("Cannot create " + holderClass.getName() + "(View)", e);
        }
    }

    private Class<?> findHolderClass() {
        if (mHolderClassResolved) return mHolderClass;
        mHolderClassResolved = true;
        for (Class<?> c = getClass(); c != null && c != BaseQuickAdapter.class; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (!(type instanceof ParameterizedType)) continue;
            for (Type arg : ((ParameterizedType) type).getActualTypeArguments()) {
                Type raw = arg instanceof ParameterizedType ? ((ParameterizedType) arg).getRawType() : arg;
                if (raw instanceof Class && BaseViewHolder.class.isAssignableFrom((Class<?>) raw)) {
                    return mHolderClass = (Class<?>) raw;
                }
            }
        }
        return null;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        holder.bindAdapter(this);
        autoLoadMore(position);
        int type = holder.getItemViewType();
        if (type == LOADING_VIEW) {
            mLoadMoreView.convert(holder);
        } else if (type != HEADER_VIEW && type != FOOTER_VIEW && type != EMPTY_VIEW) {
            bindItemListeners(holder);
            dispatchConvert(holder, getItem(position - getHeaderLayoutCount()));
        }
    }

    /** Calls convert; section and provider adapters route some rows elsewhere. */
    void dispatchConvert(K holder, T item) {
        convert(holder, item);
    }

    private void bindItemListeners(final K holder) {
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(v -> {
                int position = holder.getLayoutPosition() - getHeaderLayoutCount();
                if (mOnItemClickListener != null && position >= 0 && position < mData.size()) {
                    mOnItemClickListener.onItemClick(this, v, position);
                }
            });
        }
        if (mOnItemLongClickListener != null) {
            holder.itemView.setOnLongClickListener(v -> {
                int position = holder.getLayoutPosition() - getHeaderLayoutCount();
                return mOnItemLongClickListener != null && position >= 0 && position < mData.size()
                        && mOnItemLongClickListener.onItemLongClick(this, v, position);
            });
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
        if (mContext == null) mContext = recyclerView.getContext();
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) manager;
            final GridLayoutManager.SpanSizeLookup old = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Data rows take their span from the lookup the GridLayoutManager already had.
                    // The library instead gives data rows one span each unless a span lookup was
                    // set on the adapter itself.
                    return isFixedViewType(getItemViewType(position)) ? grid.getSpanCount() : old.getSpanSize(position);
                }
            });
        }
    }

    @Override
    public void onViewAttachedToWindow(K holder) {
        super.onViewAttachedToWindow(holder);
        if (isFixedViewType(holder.getItemViewType())) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
            }
        }
        int type = holder.getItemViewType();
        boolean dataRow = type != HEADER_VIEW && type != FOOTER_VIEW && type != EMPTY_VIEW && type != LOADING_VIEW;
        if (mAnimationEnable && dataRow && holder.getLayoutPosition() > mLastAnimatedPosition) {
            mLastAnimatedPosition = holder.getLayoutPosition();
            startItemAnimation(holder.itemView);
        }
    }
}
