/*
 * Supplies EveryoneReadingContract.Model by handing an EveryoneReadingModel, taken from a
 * provider, to the model method of an EveryoneReadingModule. get() gathers the model and delegates
 * to the static provideEveryoneReadingModel, which turns a null result into an exception.
 */
package com.calvevan.reading.readaloud.mvp.di.module;

import com.calvevan.reading.readaloud.mvp.contract.EveryoneReadingContract;
import com.calvevan.reading.readaloud.mvp.model.EveryoneReadingModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EveryoneReadingModule_ProvideEveryoneReadingModelFactory implements Factory<EveryoneReadingContract.Model> {
  private final EveryoneReadingModule module;

  /**
   * Whether each get() gets its own model or a shared one is decided by this provider's binding.
   */
  private final Provider<EveryoneReadingModel> modelProvider;

  public EveryoneReadingModule_ProvideEveryoneReadingModelFactory(
      EveryoneReadingModule module, Provider<EveryoneReadingModel> modelProvider) {
    this.module = module;
    this.modelProvider = modelProvider;
  }

  @Override
  public EveryoneReadingContract.Model get() {
    // The provider is read on each call; no instance is kept in this factory.
    return provideEveryoneReadingModel(module, modelProvider.get());
  }

  public static EveryoneReadingModule_ProvideEveryoneReadingModelFactory create(
      EveryoneReadingModule module, Provider<EveryoneReadingModel> modelProvider) {
    // Only wraps its arguments; neither the module nor the provider is touched until get().
    return new EveryoneReadingModule_ProvideEveryoneReadingModelFactory(module, modelProvider);
  }

  public static EveryoneReadingContract.Model provideEveryoneReadingModel(
      EveryoneReadingModule instance, EveryoneReadingModel model) {
    // A null return from the module method causes a NullPointerException with this message rather
    // than a null model.
    return Preconditions.checkNotNull(
        instance.provideEveryoneReadingModel(model),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
