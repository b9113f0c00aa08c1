// Stand-in for ByRecyclerView 1.1 (me.jingbin.library): a plain RecyclerView here; its adapter is set
// and returned unwrapped. There is no built-in pull-to-refresh header, so setRefreshEnabled has nothing
// to switch (the app only ever turns it off).
package me.jingbin.library;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class ByRecyclerView extends RecyclerView {

    public ByRecyclerView(Context context) {
        super(context);
    }

    public ByRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ByRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setRefreshEnabled(boolean enabled) {
        // No refresh header exists in this stand-in; the list is never pull-refreshable.
    }
}
