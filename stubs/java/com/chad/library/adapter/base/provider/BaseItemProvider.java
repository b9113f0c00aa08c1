// Stand-in for BaseRecyclerViewAdapterHelper 2.x: binds the rows of one view type of a
// MultipleItemRvAdapter. The adapter sets mContext before each bind.
package com.chad.library.adapter.base.provider;

import android.content.Context;

import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public abstract class BaseItemProvider<T, V extends BaseViewHolder> {

    public Context mContext;

    /** The view type this provider binds; must match MultipleItemRvAdapter.getViewType(item). */
    public abstract int viewType();

    public abstract int layout();

    public abstract void convert(V helper, T data, int position);

    /** Partial rebind for notifyItemChanged(position, payload); does nothing by default. */
    public void convertPayloads(V helper, T data, int position, List<Object> payloads) {
    }

    /** Row click, when the adapter has no OnItemClickListener; does nothing by default. */
    public void onClick(V helper, T data, int position) {
    }
}
