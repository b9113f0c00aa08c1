/*
 * Supplies ReadAloudHomeContract.View by asking the held ReadAloudHomeModule for its view each
 * time get() runs; no other dependency is needed.
 */
package com.calvevan.reading.readaloud.mvp.di.module;

import com.calvevan.reading.readaloud.mvp.contract.ReadAloudHomeContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ReadAloudHomeModule_ProvideReadAloudHomeViewFactory implements Factory<ReadAloudHomeContract.View> {
  private final ReadAloudHomeModule module;

  public ReadAloudHomeModule_ProvideReadAloudHomeViewFactory(ReadAloudHomeModule module) {
    this.module = module;
  }

  @Override
  public ReadAloudHomeContract.View get() {
    // No caching happens here, so repeated calls reach the module each time.
    return provideReadAloudHomeView(module);
  }

  public static ReadAloudHomeModule_ProvideReadAloudHomeViewFactory create(ReadAloudHomeModule module) {
    return new ReadAloudHomeModule_ProvideReadAloudHomeViewFactory(module);
  }

  public static ReadAloudHomeContract.View provideReadAloudHomeView(
      ReadAloudHomeModule instance) {
    // If the module returns null, checkNotNull throws a NullPointerException with this message.
    return Preconditions.checkNotNull(
        instance.provideReadAloudHomeView(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
