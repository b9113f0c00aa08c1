// Stand-in for BaseRecyclerViewAdapterHelper 2.x: a BaseQuickAdapter over SectionEntity items;
// header items use sectionHeadResId and convertHead, the others the row layout and convert.
package com.chad.library.adapter.base;

import android.support.annotation.LayoutRes;
import android.view.ViewGroup;

import com.chad.library.adapter.base.entity.SectionEntity;

import java.util.List;

public abstract class BaseSectionQuickAdapter<T extends SectionEntity, K extends BaseViewHolder>
        extends BaseQuickAdapter<T, K> {

    public static final int SECTION_HEADER_VIEW = Integer.MIN_VALUE + 5;

    protected int mSectionHeadResId;

    public BaseSectionQuickAdapter(@LayoutRes int layoutResId, @LayoutRes int sectionHeadResId, List<T> data) {
        super(layoutResId, data);
        mSectionHeadResId = sectionHeadResId;
    }

    protected abstract void convertHead(K helper, T item);

    @Override
    protected int getDefItemViewType(int position) {
        T item = mData.get(position);
        // A null item counts as a content row here, while the library reads isHeader directly and
        // so throws on a null item.
        return item != null && item.isHeader ? SECTION_HEADER_VIEW : 0;
    }

    @Override
    protected boolean isFixedViewType(int type) {
        return type == SECTION_HEADER_VIEW || super.isFixedViewType(type);
    }

    @Override
    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, viewType == SECTION_HEADER_VIEW ? mSectionHeadResId : mLayoutResId);
    }

    @Override
    void dispatchConvert(K holder, T item) {
        if (holder.getItemViewType() == SECTION_HEADER_VIEW) convertHead(holder, item);
        else convert(holder, item);
    }
}
