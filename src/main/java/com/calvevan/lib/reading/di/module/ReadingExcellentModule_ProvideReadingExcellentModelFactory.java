/*
 * Supplies the reading-excellent screen's model to a Dagger graph. get() pulls a
 * ReadingExcellentModel from the injected provider, gives it to the module's
 * provideReadingExcellentModel, and returns the result as the contract's Model type. The static
 * create builds the factory, and the static provide method performs the same null-checked
 * provision for a caller that already holds a model.
 */
package com.calvevan.lib.reading.di.module;

import com.calvevan.lib.reading.mvp.contract.ReadingExcellentContract;
import com.calvevan.lib.reading.mvp.model.ReadingExcellentModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ReadingExcellentModule_ProvideReadingExcellentModelFactory
    implements Factory<ReadingExcellentContract.Model> {
  private final ReadingExcellentModule module;
  /**
   * Not touched in the constructor. It is asked for a model only when get() runs, once per call.
   */
  private final Provider<ReadingExcellentModel> modelProvider;

  public ReadingExcellentModule_ProvideReadingExcellentModelFactory(
      ReadingExcellentModule module, Provider<ReadingExcellentModel> modelProvider) {
    this.module = module;
    this.modelProvider = modelProvider;
  }

  @Override
  public ReadingExcellentContract.Model get() {
    // The provider is resolved before the module is called, because the module method takes the
    // concrete model as its argument.
    return provideReadingExcellentModel(module, modelProvider.get());
  }

  public static ReadingExcellentModule_ProvideReadingExcellentModelFactory create(
      ReadingExcellentModule module, Provider<ReadingExcellentModel> modelProvider) {
    return new ReadingExcellentModule_ProvideReadingExcellentModelFactory(module, modelProvider);
  }

  public static ReadingExcellentContract.Model provideReadingExcellentModel(
      ReadingExcellentModule instance, ReadingExcellentModel model) {
    // The module's result is checked for null. A null throws a NullPointerException carrying this
    // message.
    return Preconditions.checkNotNull(
        instance.provideReadingExcellentModel(model),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
