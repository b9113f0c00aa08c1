// Stand-in for zhpan BannerViewPager 2.x: binds one banner page; the page view is inflated from
// getLayoutId().
package com.zhpan.bannerview.holder;

import android.view.View;

public interface ViewHolder<T> {
    int getLayoutId();

    void onBind(View itemView, T data, int position, int size);
}
