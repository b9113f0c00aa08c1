/*
 * Supplies the user-score-list view to a Dagger graph. Each get() asks the module for the view
 * through the static helper, which null-checks it. The factory's only state is the module passed
 * to its constructor.
 */
package com.calvevan.lib.reading.di.module;

import com.calvevan.lib.reading.mvp.contract.ReadingUserScoreListContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ReadingUserScoreListModule_ProvideReadingUserScoreListViewFactory
    implements Factory<ReadingUserScoreListContract.View> {
  private final ReadingUserScoreListModule module;

  public ReadingUserScoreListModule_ProvideReadingUserScoreListViewFactory(
      ReadingUserScoreListModule module) {
    this.module = module;
  }

  @Override
  public ReadingUserScoreListContract.View get() {
    return provideReadingUserScoreListView(module);
  }

  public static ReadingUserScoreListModule_ProvideReadingUserScoreListViewFactory create(
      ReadingUserScoreListModule module) {
    return new ReadingUserScoreListModule_ProvideReadingUserScoreListViewFactory(module);
  }

  public static ReadingUserScoreListContract.View provideReadingUserScoreListView(
      ReadingUserScoreListModule instance) {
    // If provideReadingUserScoreListView returns null, this throws a NullPointerException with the
    // message shown.
    return Preconditions.checkNotNull(
        instance.provideReadingUserScoreListView(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
