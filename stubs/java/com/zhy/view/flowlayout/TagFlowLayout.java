// Stand-in for hongyangAndroid FlowLayout 1.0.3: TagFlowLayout shows a TagAdapter's views as tags in a
// FlowLayout. Tapping a tag toggles its selection (at most maxSelectCount, -1 = unlimited; with 1 the
// new tag replaces the old) and then calls the OnTagClickListener. Selected tags get setSelected(true).
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

public class TagFlowLayout extends FlowLayout implements TagAdapter.OnDataChangedListener {

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    private TagAdapter<?> mAdapter;
    private int mMaxSelectCount = -1;
    private final Set<Integer> mSelected = new LinkedHashSet<>();
    private OnTagClickListener mOnTagClickListener;

    public TagFlowLayout(Context context) {
        super(context);
    }

    /**
     * The attributes reach only FlowLayout and ViewGroup in this stub, so a max_select attribute
     * is ignored. The library reads it as the starting limit. Here the limit stays -1 (unlimited)
     * until setMaxSelectCount is called.
     */
    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagAdapter<?> getAdapter() {
        return mAdapter;
    }

    public void setAdapter(TagAdapter<?> adapter) {
        mAdapter = adapter;
        if (adapter != null) {
            adapter.setOnDataChangedListener(this);
        }
        onChanged();
    }

    public void setMaxSelectCount(int count) {
        mMaxSelectCount = count;
        if (count >= 0 && mSelected.size() > count) {
            for (int position : new ArrayList<>(mSelected)) {
                setTagSelected(position, false);
            }
        }
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        mOnTagClickListener = listener;
    }

    @Override
    public void onChanged() {
        removeAllViews();
        mSelected.clear();
        if (mAdapter == null) {
            return;
        }
        int count = mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            View tag = createView(mAdapter, i);
            FrameLayout holder = new FrameLayout(getContext());
            ViewGroup.LayoutParams given = tag.getLayoutParams();
            MarginLayoutParams outer = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            FrameLayout.LayoutParams inner = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            if (given != null) {
                inner.width = given.width;
                inner.height = given.height;
                if (given instanceof MarginLayoutParams) {
                    MarginLayoutParams m = (MarginLayoutParams) given;
                    outer.setMargins(m.leftMargin, m.topMargin, m.rightMargin, m.bottomMargin);
                }
            }
            holder.addView(tag, inner);
            addView(holder, outer);
            final int position = i;
            holder.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTagTapped(position, v);
                }
            });
        }
        for (int position : mAdapter.getPreCheckedList()) {
            if (position >= 0 && position < count && (mMaxSelectCount < 0 || mSelected.size() < mMaxSelectCount)) {
                setTagSelected(position, true);
            }
        }
    }

    private <T> View createView(TagAdapter<T> adapter, int position) {
        return adapter.getView(this, position, adapter.getItem(position));
    }

    private void setTagSelected(int position, boolean selected) {
        if (selected) {
            mSelected.add(position);
        } else {
            mSelected.remove(position);
        }
        getChildAt(position).setSelected(selected);
    }

    private void onTagTapped(int position, View view) {
        if (mSelected.contains(position)) {
            setTagSelected(position, false);
        } else if (mMaxSelectCount == 1 && mSelected.size() == 1) {
            setTagSelected(mSelected.iterator().next(), false);
            setTagSelected(position, true);
        } else if (mMaxSelectCount < 0 || mSelected.size() < mMaxSelectCount) {
            setTagSelected(position, true);
        }
        if (mOnTagClickListener != null) {
            mOnTagClickListener.onTagClick(view, position, this);
        }
    }
}
