/*
 * Supplies ReadingTextSelectContract.View by calling the view method on the held
 * ReadingTextSelectModule. Unlike the model factory it needs no other provider, and every get()
 * asks the module again.
 */
package com.calvevan.reading.readaloud.di.module;

import com.calvevan.reading.readaloud.mvp.contract.ReadingTextSelectContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ReadingTextSelectModule_ProvideReadingTextSelectViewFactory implements Factory<ReadingTextSelectContract.View> {
  private final ReadingTextSelectModule module;

  public ReadingTextSelectModule_ProvideReadingTextSelectViewFactory(
      ReadingTextSelectModule module) {
    this.module = module;
  }

  @Override
  public ReadingTextSelectContract.View get() {
    return provideReadingTextSelectView(module);
  }

  public static ReadingTextSelectModule_ProvideReadingTextSelectViewFactory create(ReadingTextSelectModule module) {
    return new ReadingTextSelectModule_ProvideReadingTextSelectViewFactory(module);
  }

  public static ReadingTextSelectContract.View provideReadingTextSelectView(
      ReadingTextSelectModule instance) {
    // A null view from the module raises a NullPointerException carrying this message instead of
    // being passed on.
    return Preconditions.checkNotNull(
        instance.provideReadingTextSelectView(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
