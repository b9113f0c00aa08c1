/*
 * Connects ExerciseResultActivity's nine view fields to views found by id under a source view, and
 * routes clicks on the complete button to onViewClicked. The button view is kept in a field so
 * unbind can detach its click listener after nulling the activity's fields.
 */
package com.calvevan.reading.test.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvevan.reading.test.R;

public class ExerciseResultActivity_ViewBinding implements Unbinder {
    private ExerciseResultActivity target;

    /**
     * Holds the complete button so unbind can remove the listener set on it.
     */
    private View view7f0c002e;

    @UiThread
    public ExerciseResultActivity_ViewBinding(ExerciseResultActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ExerciseResultActivity_ViewBinding(final ExerciseResultActivity target, View source) {
        this.target = target;

        // Reused so the button's single lookup feeds both the field cast and the click listener.
        View view;
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.ivBookCover = Utils.findRequiredViewAsType(source, R.id.iv_book_cover, "field 'ivBookCover'", ImageView.class);
        target.tvBookName = Utils.findRequiredViewAsType(source, R.id.tv_book_name, "field 'tvBookName'", TextView.class);
        target.tvDifftype = Utils.findRequiredViewAsType(source, R.id.tv_difftype, "field 'tvDifftype'", TextView.class);
        target.tvGainscore = Utils.findRequiredViewAsType(source, R.id.tv_gainscore, "field 'tvGainscore'", TextView.class);
        target.tvCorrect = Utils.findRequiredViewAsType(source, R.id.tv_correct, "field 'tvCorrect'", TextView.class);
        target.tvError = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'tvError'", TextView.class);
        target.ivPassTest = Utils.findRequiredViewAsType(source, R.id.iv_pass_test, "field 'ivPassTest'", ImageView.class);
        // Finding the button once and casting it separately lets the same view serve as the field
        // value and the click target; a missing id throws with this label.
        view = Utils.findRequiredView(source, R.id.btn_complete, "field 'btnComplete' and method 'onViewClicked'");
        target.btnComplete = Utils.castView(view, R.id.btn_complete, "field 'btnComplete'", Button.class);
        view7f0c002e = view;
        // The debouncing listener suppresses rapid repeat clicks, so a quick double tap calls
        // onViewClicked once rather than twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ExerciseResultActivity target = this.target;
        // Clearing target first makes any second unbind call throw instead of running the clean-up
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvName = null;
        target.ivBookCover = null;
        target.tvBookName = null;
        target.tvDifftype = null;
        target.tvGainscore = null;
        target.tvCorrect = null;
        target.tvError = null;
        target.ivPassTest = null;
        target.btnComplete = null;

        // Removing the listener matters because the anonymous listener captures the activity;
        // leaving it set would keep that reference alive through the button.
        view7f0c002e.setOnClickListener(null);
        view7f0c002e = null;
    }
}
