// Stand-in for BaseRecyclerViewAdapterHelper 2.x: a BaseQuickAdapter that hands each row to the
// BaseItemProvider registered (in registerItemProvider, via mProviderDelegate) for the view type
// getViewType(item) returns. Subclasses call finishInitialize() from their constructor.
package com.chad.library.adapter.base;

import android.view.ViewGroup;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.util.ProviderDelegate;

import java.util.List;

@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class MultipleItemRvAdapter<T, V extends BaseViewHolder> extends BaseQuickAdapter<T, V> {

    protected ProviderDelegate mProviderDelegate = new ProviderDelegate();

    public MultipleItemRvAdapter(List<T> data) {
        super(data);
    }

    /** Registers the providers; call it once from the subclass constructor. */
    public void finishInitialize() {
        registerItemProvider();
    }

    protected abstract int getViewType(T t);

    public abstract void registerItemProvider();

    private BaseItemProvider provider(int viewType) {
        return mProviderDelegate.getItemProviders().get(viewType);
    }

    @Override
    protected int getDefItemViewType(int position) {
        return getViewType(mData.get(position));
    }

    @Override
    protected V onCreateDefViewHolder(ViewGroup parent, int viewType) {
        BaseItemProvider p = provider(viewType);
        if (p == null) throw new IllegalStateException("No BaseItemProvider registered for view type " + viewType);
        return createBaseViewHolder(parent, p.layout());
    }

    @Override
    protected void convert(final V helper, final T item) {
        final BaseItemProvider p = provider(helper.getItemViewType());
        if (p == null) return;
        p.mContext = mContext;
        final int position = helper.getLayoutPosition() - getHeaderLayoutCount();
        // Only the row click is bound to the provider here, and it looks up the row's data when
        // the click happens. The library passes the item and position of this bind, and also binds
        // the provider's long click when the adapter has no long-click listener.
        if (getOnItemClickListener() == null) {
            helper.itemView.setOnClickListener(v -> {
                int clicked = helper.getLayoutPosition() - getHeaderLayoutCount();
                if (clicked >= 0 && clicked < mData.size()) p.onClick(helper, mData.get(clicked), clicked);
            });
        }
        p.convert(helper, item, position);
    }

    @Override
    public void onBindViewHolder(V holder, int position, List<Object> payloads) {
        BaseItemProvider p = provider(holder.getItemViewType());
        if (payloads.isEmpty() || p == null) {
            super.onBindViewHolder(holder, position, payloads);
            return;
        }
        int dataPosition = position - getHeaderLayoutCount();
        p.mContext = mContext;
        p.convertPayloads(holder, getItem(dataPosition), dataPosition, payloads);
    }
}
