// Stand-in for zhpan BannerViewPager 2.x: makes a new ViewHolder for each banner page.
package com.zhpan.bannerview.holder;

public interface HolderCreator<VH extends ViewHolder> {
    VH createViewHolder();
}
