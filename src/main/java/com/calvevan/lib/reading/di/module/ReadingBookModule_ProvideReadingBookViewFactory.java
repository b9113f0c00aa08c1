/*
 * Supplies the reading-book view to a Dagger graph by asking the module for it on every get(). The
 * factory holds only the module and adds a null check around the module's answer.
 */
package com.calvevan.lib.reading.di.module;

import com.calvevan.lib.reading.mvp.contract.ReadingBookContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ReadingBookModule_ProvideReadingBookViewFactory
    implements Factory<ReadingBookContract.View> {
  private final ReadingBookModule module;

  public ReadingBookModule_ProvideReadingBookViewFactory(ReadingBookModule module) {
    this.module = module;
  }

  @Override
  public ReadingBookContract.View get() {
    return provideReadingBookView(module);
  }

  public static ReadingBookModule_ProvideReadingBookViewFactory create(ReadingBookModule module) {
    return new ReadingBookModule_ProvideReadingBookViewFactory(module);
  }

  public static ReadingBookContract.View provideReadingBookView(ReadingBookModule instance) {
    // Rejects a null view from the module with a NullPointerException that carries this message.
    return Preconditions.checkNotNull(
        instance.provideReadingBookView(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
