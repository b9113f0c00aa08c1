/*
 * Supplies the reading-excellent view to a Dagger graph by delegating each get() to the module's
 * provideReadingExcellentView. The factory keeps only the module. The static helper wraps the call
 * in a null check, so callers without a factory get the same behaviour.
 */
package com.calvevan.lib.reading.di.module;

import com.calvevan.lib.reading.mvp.contract.ReadingExcellentContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ReadingExcellentModule_ProvideReadingExcellentViewFactory
    implements Factory<ReadingExcellentContract.View> {
  private final ReadingExcellentModule module;

  public ReadingExcellentModule_ProvideReadingExcellentViewFactory(
      ReadingExcellentModule module) {
    this.module = module;
  }

  @Override
  public ReadingExcellentContract.View get() {
    return provideReadingExcellentView(module);
  }

  public static ReadingExcellentModule_ProvideReadingExcellentViewFactory create(
      ReadingExcellentModule module) {
    return new ReadingExcellentModule_ProvideReadingExcellentViewFactory(module);
  }

  public static ReadingExcellentContract.View provideReadingExcellentView(
      ReadingExcellentModule instance) {
    // Stops a null view at injection time with a NullPointerException and this message.
    return Preconditions.checkNotNull(
        instance.provideReadingExcellentView(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
