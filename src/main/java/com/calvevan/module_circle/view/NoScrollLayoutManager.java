/*
 * A vertical LinearLayoutManager that reports it cannot scroll vertically, so the RecyclerView
 * leaves vertical drags to its scrolling parent.
 */
package com.calvevan.module_circle.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 不自己滚动的竖直列表（放在可滚动的页面里，随页面一起滚动）
 */
public class NoScrollLayoutManager extends LinearLayoutManager {

    public NoScrollLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
