// Stand-in for ByRecyclerView 1.1: a RecyclerView.Adapter over a data list; each position is bound
// through the holder's onBaseBindView. Subclasses supply onCreateViewHolder.
package me.jingbin.library.adapter;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseByRecyclerViewAdapter<T, VH extends BaseByViewHolder<T>> extends RecyclerView.Adapter<VH> {
    private List<T> mData;

    public BaseByRecyclerViewAdapter() {
        this(null);
    }

    public BaseByRecyclerViewAdapter(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        holder.onBaseBindView(holder, getItemData(position), position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public T getItemData(int position) {
        return mData.get(position);
    }

    public List<T> getData() {
        return mData;
    }

    /** Shows this list (kept by reference; null means empty). */
    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    /** Rebinds the item at this data position. */
    public void refreshNotifyItemChanged(int position) {
        notifyItemChanged(position);
    }
}
