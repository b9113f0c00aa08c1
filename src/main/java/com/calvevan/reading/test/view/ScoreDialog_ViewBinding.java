/*
 * Connects ScoreDialog's four view fields to its window's views and routes clicks on tv_know to
 * onViewClicked. unbind clears the fields and the click listener, and it throws if called twice.
 */
package com.calvevan.reading.test.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvevan.reading.test.R;

public class ScoreDialog_ViewBinding implements Unbinder {
  private ScoreDialog target;

  private View tvKnowView;

  @UiThread
  public ScoreDialog_ViewBinding(ScoreDialog target) {
    // A dialog's views live under its window's decor view, which therefore serves as the lookup
    // root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScoreDialog_ViewBinding(final ScoreDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_know, "field 'tvKnow' and method 'onViewClicked'");
    target.tvKnow = Utils.castView(view, R.id.tv_know, "field 'tvKnow'", TextView.class);
    // Kept so that unbind can detach the click listener from this view.
    tvKnowView = view;
    // ButterKnife's debouncing listener drops further clicks until the main looper has processed
    // the first one. A quick double tap therefore calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tvScore'", TextView.class);
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    target.ivFlower = Utils.findRequiredViewAsType(source, R.id.iv_flower, "field 'ivFlower'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScoreDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvKnow = null;
    target.tvScore = null;
    target.tvTip = null;
    target.ivFlower = null;

    tvKnowView.setOnClickListener(null);
    tvKnowView = null;
  }
}
