// Stand-in for BaseRecyclerViewAdapterHelper 2.x: the view holder used by BaseQuickAdapter.
// It caches child views by id, offers chainable setters and records child views whose clicks
// are reported as "item child clicks".
package com.chad.library.adapter.base;

import android.support.annotation.IdRes;
import android.support.annotation.StringRes;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.LinkedHashSet;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();
    private final LinkedHashSet<Integer> childClickViewIds = new LinkedHashSet<>();
    private BaseQuickAdapter adapter;

    public BaseViewHolder(View view) {
        super(view);
    }

    void bindAdapter(BaseQuickAdapter adapter) {
        this.adapter = adapter;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(@IdRes int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            if (view != null) views.put(viewId, view);
        }
        return (T) view;
    }

    public View getConvertView() {
        return itemView;
    }

    public BaseViewHolder setText(@IdRes int viewId, CharSequence value) {
        TextView view = getView(viewId);
        view.setText(value);
        return this;
    }

    public BaseViewHolder setText(@IdRes int viewId, @StringRes int strId) {
        TextView view = getView(viewId);
        view.setText(strId);
        return this;
    }

    public BaseViewHolder setImageResource(@IdRes int viewId, int imageResId) {
        ImageView view = getView(viewId);
        view.setImageResource(imageResId);
        return this;
    }

    /**
     * Reports clicks on these child views to the adapter's OnItemChildClickListener and to
     * listener.OnItemChildClickListener touch listeners, with the data position.
     */
    public BaseViewHolder addOnClickListener(@IdRes int... viewIds) {
        for (int id : viewIds) {
            childClickViewIds.add(id);
            View view = getView(id);
            if (view == null) continue;
            view.setOnClickListener(v -> {
                BaseQuickAdapter a = adapter;
                if (a == null || a.getOnItemChildClickListener() == null) return;
                // This stub counts from the layout position and drops a click whose position falls
                // outside the data list, for example on a header or load-more row. The library
                // passes the header-adjusted position on without checking it against the data.
                int position = getLayoutPosition() - a.getHeaderLayoutCount();
                if (position >= 0 && position < a.getData().size()) {
                    a.getOnItemChildClickListener().onItemChildClick(a, v, position);
                }
            });
        }
        return this;
    }

    public LinkedHashSet<Integer> getChildClickViewIds() {
        return childClickViewIds;
    }
}
