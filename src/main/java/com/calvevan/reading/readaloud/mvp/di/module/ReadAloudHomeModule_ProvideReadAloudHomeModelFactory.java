/*
 * Supplies ReadAloudHomeContract.Model by passing a ReadAloudHomeModel, drawn from a provider,
 * through the model method of a ReadAloudHomeModule. get() fetches the model and calls the static
 * provideReadAloudHomeModel, which refuses null.
 */
package com.calvevan.reading.readaloud.mvp.di.module;

import com.calvevan.reading.readaloud.mvp.contract.ReadAloudHomeContract;
import com.calvevan.reading.readaloud.mvp.model.ReadAloudHomeModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ReadAloudHomeModule_ProvideReadAloudHomeModelFactory implements Factory<ReadAloudHomeContract.Model> {
  private final ReadAloudHomeModule module;

  /**
   * The binding behind this provider decides whether get() sees a new or a reused model.
   */
  private final Provider<ReadAloudHomeModel> modelProvider;

  public ReadAloudHomeModule_ProvideReadAloudHomeModelFactory(
      ReadAloudHomeModule module, Provider<ReadAloudHomeModel> modelProvider) {
    this.module = module;
    this.modelProvider = modelProvider;
  }

  @Override
  public ReadAloudHomeContract.Model get() {
    // The provider is read anew on each call; the factory holds no instance.
    return provideReadAloudHomeModel(module, modelProvider.get());
  }

  public static ReadAloudHomeModule_ProvideReadAloudHomeModelFactory create(
      ReadAloudHomeModule module, Provider<ReadAloudHomeModel> modelProvider) {
    // Stores the module and provider without using them.
    return new ReadAloudHomeModule_ProvideReadAloudHomeModelFactory(module, modelProvider);
  }

  public static ReadAloudHomeContract.Model provideReadAloudHomeModel(
      ReadAloudHomeModule instance, ReadAloudHomeModel model) {
    // A null from the module method becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(
        instance.provideReadAloudHomeModel(model),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
