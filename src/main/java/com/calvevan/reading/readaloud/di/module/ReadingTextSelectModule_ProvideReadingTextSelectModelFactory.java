/*
 * Supplies ReadingTextSelectContract.Model by asking a ReadingTextSelectModule to turn a
 * ReadingTextSelectModel into the contract type. Each get() pulls a model from the provider and
 * passes it, with the module, to the static provideReadingTextSelectModel, which refuses a null
 * result.
 */
package com.calvevan.reading.readaloud.di.module;

import com.calvevan.reading.readaloud.mvp.contract.ReadingTextSelectContract;
import com.calvevan.reading.readaloud.mvp.model.ReadingTextSelectModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ReadingTextSelectModule_ProvideReadingTextSelectModelFactory implements Factory<ReadingTextSelectContract.Model> {
  private final ReadingTextSelectModule module;

  /**
   * Whether get() sees a fresh or a shared ReadingTextSelectModel depends on how this provider is
   * bound, not on this factory.
   */
  private final Provider<ReadingTextSelectModel> modelProvider;

  public ReadingTextSelectModule_ProvideReadingTextSelectModelFactory(
      ReadingTextSelectModule module, Provider<ReadingTextSelectModel> modelProvider) {
    this.module = module;
    this.modelProvider = modelProvider;
  }

  @Override
  public ReadingTextSelectContract.Model get() {
    // The provider is asked again on every call, so this factory itself caches nothing.
    return provideReadingTextSelectModel(module, modelProvider.get());
  }

  public static ReadingTextSelectModule_ProvideReadingTextSelectModelFactory create(
      ReadingTextSelectModule module, Provider<ReadingTextSelectModel> modelProvider) {
    // Bundles the module and model provider into a factory without calling either, so no model is
    // built until get().
    return new ReadingTextSelectModule_ProvideReadingTextSelectModelFactory(module, modelProvider);
  }

  public static ReadingTextSelectContract.Model provideReadingTextSelectModel(
      ReadingTextSelectModule instance, ReadingTextSelectModel model) {
    // If the module method returns null, checkNotNull throws a NullPointerException with this
    // message, so callers never receive a null model.
    return Preconditions.checkNotNull(
        instance.provideReadingTextSelectModel(model),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
