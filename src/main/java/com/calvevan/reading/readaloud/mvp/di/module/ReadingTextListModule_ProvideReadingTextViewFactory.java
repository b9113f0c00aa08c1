/*
 * Supplies ReadingTextListContract.View by calling provideReadingTextView on the held
 * ReadingTextListModule each time get() runs.
 */
package com.calvevan.reading.readaloud.mvp.di.module;

import com.calvevan.reading.readaloud.mvp.contract.ReadingTextListContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ReadingTextListModule_ProvideReadingTextViewFactory implements Factory<ReadingTextListContract.View> {
  private final ReadingTextListModule module;

  public ReadingTextListModule_ProvideReadingTextViewFactory(ReadingTextListModule module) {
    this.module = module;
  }

  @Override
  public ReadingTextListContract.View get() {
    // Each call reaches the module again; nothing is stored.
    return provideReadingTextView(module);
  }

  public static ReadingTextListModule_ProvideReadingTextViewFactory create(ReadingTextListModule module) {
    return new ReadingTextListModule_ProvideReadingTextViewFactory(module);
  }

  public static ReadingTextListContract.View provideReadingTextView(
      ReadingTextListModule instance) {
    // If the module yields null, checkNotNull throws a NullPointerException with this message
    // instead of returning it.
    return Preconditions.checkNotNull(
        instance.provideReadingTextView(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
