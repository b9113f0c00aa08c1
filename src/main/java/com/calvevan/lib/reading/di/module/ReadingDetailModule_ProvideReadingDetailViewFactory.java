/*
 * Supplies the reading-detail view to a Dagger graph. Each get() calls the module's
 * provideReadingDetailView through the static helper, which null-checks the result. No other
 * dependency is involved.
 */
package com.calvevan.lib.reading.di.module;

import com.calvevan.lib.reading.mvp.contract.ReadingDetailContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ReadingDetailModule_ProvideReadingDetailViewFactory
    implements Factory<ReadingDetailContract.View> {
  private final ReadingDetailModule module;

  public ReadingDetailModule_ProvideReadingDetailViewFactory(ReadingDetailModule module) {
    this.module = module;
  }

  @Override
  public ReadingDetailContract.View get() {
    return provideReadingDetailView(module);
  }

  public static ReadingDetailModule_ProvideReadingDetailViewFactory create(
      ReadingDetailModule module) {
    return new ReadingDetailModule_ProvideReadingDetailViewFactory(module);
  }

  public static ReadingDetailContract.View provideReadingDetailView(ReadingDetailModule instance) {
    // If the module gives back null, a NullPointerException with this message is thrown, so
    // injection fails at once.
    return Preconditions.checkNotNull(
        instance.provideReadingDetailView(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
