/*
 * Supplies the About Us screen's model to a Dagger object graph. get() takes an AboutUsModel from
 * the injected provider, passes it to the module's provideAboutUsModel, and returns the result
 * typed as the contract's Model interface. The static create and provideAboutUsModel let callers
 * build the factory, or run the same null-checked provision, without an existing instance.
 */
package com.calvevan.lib.reading.di.module;

import com.calvevan.lib.reading.mvp.contract.AboutUsContract;
import com.calvevan.lib.reading.mvp.model.AboutUsModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AboutUsModule_ProvideAboutUsModelFactory implements Factory<AboutUsContract.Model> {
  private final AboutUsModule module;
  private final Provider<AboutUsModel> modelProvider;

  public AboutUsModule_ProvideAboutUsModelFactory(
      AboutUsModule module, Provider<AboutUsModel> modelProvider) {
    this.module = module;
    this.modelProvider = modelProvider;
  }

  @Override
  public AboutUsContract.Model get() {
    // The provider is asked for a model on each call. The factory itself caches nothing, so any
    // sharing comes from how modelProvider is scoped.
    return provideAboutUsModel(module, modelProvider.get());
  }

  public static AboutUsModule_ProvideAboutUsModelFactory create(
      AboutUsModule module, Provider<AboutUsModel> modelProvider) {
    return new AboutUsModule_ProvideAboutUsModelFactory(module, modelProvider);
  }

  public static AboutUsContract.Model provideAboutUsModel(
      AboutUsModule instance, AboutUsModel model) {
    // If the module returns null, checkNotNull throws a NullPointerException with this message, so
    // the null never reaches an injection site.
    return Preconditions.checkNotNull(
        instance.provideAboutUsModel(model),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
