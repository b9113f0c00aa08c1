// Stand-in for ByRecyclerView 1.1: a ViewHolder inflated from a layout into its parent list; the
// adapter calls onBaseBindView to bind each item.
package me.jingbin.library.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.ViewParent;

import me.jingbin.library.ByRecyclerView;

public abstract class BaseByViewHolder<T> extends RecyclerView.ViewHolder {
    private final ByRecyclerView mParent;

    public BaseByViewHolder(ViewGroup viewGroup, int layoutId) {
        super(LayoutInflater.from(viewGroup.getContext()).inflate(layoutId, viewGroup, false));
        mParent = viewGroup instanceof ByRecyclerView ? (ByRecyclerView) viewGroup : null;
    }

    protected abstract void onBaseBindView(BaseByViewHolder<T> holder, T bean, int position);

    /** The ByRecyclerView this holder was created for (or is attached to), or null. */
    public ByRecyclerView getByRecyclerView() {
        if (mParent != null) {
            return mParent;
        }
        ViewParent parent = itemView.getParent();
        return parent instanceof ByRecyclerView ? (ByRecyclerView) parent : null;
    }
}
