/*
 * Supplies the user-score-list screen's model to a Dagger graph. On each get(), a
 * ReadingUserScoreListModel is taken from the injected provider and passed to the module's
 * provideReadingUserScoreListModel, and the module's result is returned as the contract's Model
 * interface. The static create wires up a factory, and the static provide method repeats the
 * null-checked step for callers that already have a model.
 */
package com.calvevan.lib.reading.di.module;

import com.calvevan.lib.reading.mvp.contract.ReadingUserScoreListContract;
import com.calvevan.lib.reading.mvp.model.ReadingUserScoreListModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ReadingUserScoreListModule_ProvideReadingUserScoreListModelFactory
    implements Factory<ReadingUserScoreListContract.Model> {
  private final ReadingUserScoreListModule module;
  /**
   * Resolved lazily: the model is requested only inside get(), never when the factory is built.
   */
  private final Provider<ReadingUserScoreListModel> modelProvider;

  public ReadingUserScoreListModule_ProvideReadingUserScoreListModelFactory(
      ReadingUserScoreListModule module, Provider<ReadingUserScoreListModel> modelProvider) {
    this.module = module;
    this.modelProvider = modelProvider;
  }

  @Override
  public ReadingUserScoreListContract.Model get() {
    // A new provider lookup happens on each call. The factory itself holds no instance between
    // calls.
    return provideReadingUserScoreListModel(module, modelProvider.get());
  }

  public static ReadingUserScoreListModule_ProvideReadingUserScoreListModelFactory create(
      ReadingUserScoreListModule module, Provider<ReadingUserScoreListModel> modelProvider) {
    return new ReadingUserScoreListModule_ProvideReadingUserScoreListModelFactory(
        module, modelProvider);
  }

  public static ReadingUserScoreListContract.Model provideReadingUserScoreListModel(
      ReadingUserScoreListModule instance, ReadingUserScoreListModel model) {
    // A null from the module triggers a NullPointerException with this message, so no null model
    // is injected.
    return Preconditions.checkNotNull(
        instance.provideReadingUserScoreListModel(model),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
