/*
 * Supplies the OpenLiveLoadingContract.View binding by asking the module for its view on each
 * get(); no other dependency is involved, so the module alone decides which view object comes
 * back.
 */
package com.calvevan.lib.live.di.module;

import com.calvevan.lib.live.mvp.contract.OpenLiveLoadingContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class OpenLiveLoadingModule_ProvideOpenLiveLoadingViewFactory
    implements Factory<OpenLiveLoadingContract.View> {
  private final OpenLiveLoadingModule module;

  public OpenLiveLoadingModule_ProvideOpenLiveLoadingViewFactory(OpenLiveLoadingModule module) {
    this.module = module;
  }

  @Override
  public OpenLiveLoadingContract.View get() {
    return provideOpenLiveLoadingView(module);
  }

  public static OpenLiveLoadingModule_ProvideOpenLiveLoadingViewFactory create(
      OpenLiveLoadingModule module) {
    return new OpenLiveLoadingModule_ProvideOpenLiveLoadingViewFactory(module);
  }

  public static OpenLiveLoadingContract.View provideOpenLiveLoadingView(
      OpenLiveLoadingModule instance) {
    // A null view from the module makes checkNotNull throw a NullPointerException carrying this
    // message, so null never reaches code that depends on the view.
    return Preconditions.checkNotNull(
        instance.provideOpenLiveLoadingView(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
