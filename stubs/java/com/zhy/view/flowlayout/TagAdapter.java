// Stand-in for hongyangAndroid FlowLayout 1.0.3: TagAdapter supplies a TagFlowLayout with one view per
// item (it reads the list it was given, so in-place edits show after notifyDataChanged()).
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public abstract class TagAdapter<T> {
    interface OnDataChangedListener {
        void onChanged();
    }

    private final List<T> mTagDatas;
    private final Set<Integer> mCheckedPositions = new LinkedHashSet<>();
    private OnDataChangedListener mListener;

    public TagAdapter(List<T> datas) {
        mTagDatas = datas;
    }

    public int getCount() {
        return mTagDatas == null ? 0 : mTagDatas.size();
    }

    public T getItem(int position) {
        return mTagDatas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    /** Positions to show selected when the layout (re)builds; out-of-range positions are ignored. */
    public void setSelectedList(int... positions) {
        mCheckedPositions.clear();
        if (positions != null) {
            for (int p : positions) {
                mCheckedPositions.add(p);
            }
        }
        notifyDataChanged();
    }

    Set<Integer> getPreCheckedList() {
        return mCheckedPositions;
    }

    void setOnDataChangedListener(OnDataChangedListener listener) {
        mListener = listener;
    }

    /** Rebuilds the tags of the TagFlowLayout showing this adapter. */
    public void notifyDataChanged() {
        if (mListener != null) {
            mListener.onChanged();
        }
    }
}
