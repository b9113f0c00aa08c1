// Stand-in for ByRecyclerView 1.1: StickyLinearLayoutManager is a vertical LinearLayoutManager here;
// header rows scroll with the list instead of pinning to the top.
package me.jingbin.library.stickyview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public class StickyLinearLayoutManager extends LinearLayoutManager {

    public StickyLinearLayoutManager(Context context, RecyclerView.Adapter adapter) {
        super(context);
    }
}
