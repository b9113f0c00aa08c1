/*
 * Supplies ReadingTextListContract.Model by handing a ReadingTextListModel, fetched from a
 * provider, to the module method provideReadingTextModel of a ReadingTextListModule. get() gathers
 * the model and delegates to the static provideReadingTextModel, which refuses a null result.
 */
package com.calvevan.reading.readaloud.mvp.di.module;

import com.calvevan.reading.readaloud.mvp.contract.ReadingTextListContract;
import com.calvevan.reading.readaloud.mvp.model.ReadingTextListModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ReadingTextListModule_ProvideReadingTextModelFactory implements Factory<ReadingTextListContract.Model> {
  private final ReadingTextListModule module;

  /**
   * Whether the model is new per get() or shared depends on how this provider is bound.
   */
  private final Provider<ReadingTextListModel> modelProvider;

  public ReadingTextListModule_ProvideReadingTextModelFactory(
      ReadingTextListModule module, Provider<ReadingTextListModel> modelProvider) {
    this.module = module;
    this.modelProvider = modelProvider;
  }

  @Override
  public ReadingTextListContract.Model get() {
    // The provider is read on every call; this factory keeps nothing between calls.
    return provideReadingTextModel(module, modelProvider.get());
  }

  public static ReadingTextListModule_ProvideReadingTextModelFactory create(
      ReadingTextListModule module, Provider<ReadingTextListModel> modelProvider) {
    // Wraps the arguments only; no model is requested until get().
    return new ReadingTextListModule_ProvideReadingTextModelFactory(module, modelProvider);
  }

  public static ReadingTextListContract.Model provideReadingTextModel(
      ReadingTextListModule instance, ReadingTextListModel model) {
    // A null from the module method raises a NullPointerException with this message.
    return Preconditions.checkNotNull(
        instance.provideReadingTextModel(model),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
