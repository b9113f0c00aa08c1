/*
 * Connects DataGatherActivity's title, progress bar and WebView fields to its layout and sends
 * clicks on the back icon to onViewClicked. unbind nulls these fields and removes the click
 * listener, and throws if it is called a second time.
 */
package com.calvevan.module_circle.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvevan.module_circle.R;

public class DataGatherActivity_ViewBinding implements Unbinder {
  private DataGatherActivity target;

  private View view7f0c010b;

  @UiThread
  public DataGatherActivity_ViewBinding(DataGatherActivity target) {
    // The window's decor view is the root for all lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DataGatherActivity_ViewBinding(final DataGatherActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.pbWebview = Utils.findRequiredViewAsType(source, R.id.pb_webview, "field 'pbWebview'", ProgressBar.class);
    target.wvDataGather = Utils.findRequiredViewAsType(source, R.id.wv_data_gather, "field 'wvDataGather'", WebView.class);
    // The back icon has no field in the activity; only this binding keeps it, so that the listener
    // can be removed.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    view7f0c010b = view;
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
    DataGatherActivity target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.pbWebview = null;
    target.wvDataGather = null;

    view7f0c010b.setOnClickListener(null);
    view7f0c010b = null;
  }
}
