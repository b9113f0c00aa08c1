/*
 * Supplies the reading-detail screen's model to a Dagger graph. get() first resolves a
 * ReadingDetailModel through the injected provider, then passes it to the module's
 * provideReadingDetailModel, which returns it as the contract's Model interface. The static create
 * builds the factory, and the static provide method runs the same null-checked step for callers
 * that already hold a model.
 */
package com.calvevan.lib.reading.di.module;

import com.calvevan.lib.reading.mvp.contract.ReadingDetailContract;
import com.calvevan.lib.reading.mvp.model.ReadingDetailModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ReadingDetailModule_ProvideReadingDetailModelFactory
    implements Factory<ReadingDetailContract.Model> {
  private final ReadingDetailModule module;
  private final Provider<ReadingDetailModel> modelProvider;

  public ReadingDetailModule_ProvideReadingDetailModelFactory(
      ReadingDetailModule module, Provider<ReadingDetailModel> modelProvider) {
    this.module = module;
    this.modelProvider = modelProvider;
  }

  @Override
  public ReadingDetailContract.Model get() {
    // The provider is consulted anew on each call. The factory stores no result, so repeated get()
    // calls reuse a model only if the provider does.
    return provideReadingDetailModel(module, modelProvider.get());
  }

  public static ReadingDetailModule_ProvideReadingDetailModelFactory create(
      ReadingDetailModule module, Provider<ReadingDetailModel> modelProvider) {
    return new ReadingDetailModule_ProvideReadingDetailModelFactory(module, modelProvider);
  }

  public static ReadingDetailContract.Model provideReadingDetailModel(
      ReadingDetailModule instance, ReadingDetailModel model) {
    // A null from the module throws a NullPointerException with this message rather than
    // returning.
    return Preconditions.checkNotNull(
        instance.provideReadingDetailModel(model),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
