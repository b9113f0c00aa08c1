/*
 * Supplies EveryoneReadingContract.View by calling the view method of the held
 * EveryoneReadingModule on every get(), with no other dependency.
 */
package com.calvevan.reading.readaloud.mvp.di.module;

import com.calvevan.reading.readaloud.mvp.contract.EveryoneReadingContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class EveryoneReadingModule_ProvideEveryoneReadingViewFactory implements Factory<EveryoneReadingContract.View> {
  private final EveryoneReadingModule module;

  public EveryoneReadingModule_ProvideEveryoneReadingViewFactory(EveryoneReadingModule module) {
    this.module = module;
  }

  @Override
  public EveryoneReadingContract.View get() {
    // Nothing is cached, so the module is asked each time.
    return provideEveryoneReadingView(module);
  }

  public static EveryoneReadingModule_ProvideEveryoneReadingViewFactory create(EveryoneReadingModule module) {
    return new EveryoneReadingModule_ProvideEveryoneReadingViewFactory(module);
  }

  public static EveryoneReadingContract.View provideEveryoneReadingView(
      EveryoneReadingModule instance) {
    // If the module yields null, checkNotNull throws a NullPointerException with this message.
    return Preconditions.checkNotNull(
        instance.provideEveryoneReadingView(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
