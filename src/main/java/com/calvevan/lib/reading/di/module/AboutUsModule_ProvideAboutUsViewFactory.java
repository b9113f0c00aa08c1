/*
 * Supplies the About Us view to a Dagger graph by calling the module's provideAboutUsView each
 * time get() runs. The view needs no other dependency, so the module is the factory's only state.
 */
package com.calvevan.lib.reading.di.module;

import com.calvevan.lib.reading.mvp.contract.AboutUsContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AboutUsModule_ProvideAboutUsViewFactory implements Factory<AboutUsContract.View> {
  private final AboutUsModule module;

  public AboutUsModule_ProvideAboutUsViewFactory(AboutUsModule module) {
    this.module = module;
  }

  @Override
  public AboutUsContract.View get() {
    return provideAboutUsView(module);
  }

  public static AboutUsModule_ProvideAboutUsViewFactory create(AboutUsModule module) {
    return new AboutUsModule_ProvideAboutUsViewFactory(module);
  }

  public static AboutUsContract.View provideAboutUsView(AboutUsModule instance) {
    // A null view from the module fails here with a NullPointerException carrying this message,
    // instead of surfacing later in the presenter.
    return Preconditions.checkNotNull(
        instance.provideAboutUsView(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
