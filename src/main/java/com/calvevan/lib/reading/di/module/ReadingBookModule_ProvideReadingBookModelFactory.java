/*
 * Supplies the reading-book screen's model to a Dagger graph. On each get(), a ReadingBookModel
 * from the injected provider is handed to the module, and the module's result is returned as the
 * contract's Model type. create() builds the factory from a module and provider, and the static
 * provide method repeats the null-checked call without a factory.
 */
package com.calvevan.lib.reading.di.module;

import com.calvevan.lib.reading.mvp.contract.ReadingBookContract;
import com.calvevan.lib.reading.mvp.model.ReadingBookModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ReadingBookModule_ProvideReadingBookModelFactory
    implements Factory<ReadingBookContract.Model> {
  private final ReadingBookModule module;
  /**
   * This provider is read only inside get(), never in the constructor, so building the factory
   * does not yet create a model.
   */
  private final Provider<ReadingBookModel> modelProvider;

  public ReadingBookModule_ProvideReadingBookModelFactory(
      ReadingBookModule module, Provider<ReadingBookModel> modelProvider) {
    this.module = module;
    this.modelProvider = modelProvider;
  }

  @Override
  public ReadingBookContract.Model get() {
    return provideReadingBookModel(module, modelProvider.get());
  }

  public static ReadingBookModule_ProvideReadingBookModelFactory create(
      ReadingBookModule module, Provider<ReadingBookModel> modelProvider) {
    return new ReadingBookModule_ProvideReadingBookModelFactory(module, modelProvider);
  }

  public static ReadingBookContract.Model provideReadingBookModel(
      ReadingBookModule instance, ReadingBookModel model) {
    // The module's result must be non-null. Otherwise checkNotNull throws a NullPointerException
    // with this message.
    return Preconditions.checkNotNull(
        instance.provideReadingBookModel(model),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
