/*
 * Binds the title, back icon, result list and search field onto SearchStudyCircleActivity fields.
 * It also routes taps on the back icon and the search button to the activity's onClick. The back
 * icon is found once and used both as a field and as a click source. unbind nulls those fields,
 * detaches both listeners and throws if called a second time.
 */
package com.calvevan.module_circle.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.project.common.view.TRecyclerView;
import com.calvevan.module_circle.R;

public class SearchStudyCircleActivity_ViewBinding implements Unbinder {
    private SearchStudyCircleActivity target;
    /**
     * Holds the back icon only so unbind can remove its listener; the activity's own ivBack field
     * is nulled separately.
     */
    private View ivBackClickView;
    private View btSearchView;

    @UiThread
    public SearchStudyCircleActivity_ViewBinding(SearchStudyCircleActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SearchStudyCircleActivity_ViewBinding(final SearchStudyCircleActivity target, View source) {
        this.target = target;

        View view;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.circle_tv_title, "field 'tvTitle'", TextView.class);
        // One lookup serves both the ivBack field and the listener, so the description names both
        // for the missing-view error.
        view = Utils.findRequiredView(source, R.id.circle_iv_back, "field 'ivBack' and method 'onClick'");
        // castView fails at bind time if the view under circle_iv_back is not an ImageView.
        target.ivBack = Utils.castView(view, R.id.circle_iv_back, "field 'ivBack'", ImageView.class);
        ivBackClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        // Bound with the raw TRecyclerView class, so the element type StudycircleEntity is not
        // checked here.
        target.trvSearchStudycircle = Utils.findRequiredViewAsType(source, R.id.trv_search_studycircle, "field 'trvSearchStudycircle'", TRecyclerView.class);
        target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
        view = Utils.findRequiredView(source, R.id.bt_search, "method 'onClick'");
        btSearchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchStudyCircleActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first so a repeated call hits the guard above.
        this.target = null;

        target.tvTitle = null;
        target.ivBack = null;
        target.trvSearchStudycircle = null;
        target.etSearch = null;

        // Detaching the listeners releases their references to the activity.
        ivBackClickView.setOnClickListener(null);
        ivBackClickView = null;
        btSearchView.setOnClickListener(null);
        btSearchView = null;
    }
}
