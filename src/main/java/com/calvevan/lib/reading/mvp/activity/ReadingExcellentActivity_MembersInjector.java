/*
 * Sets the presenter of a ReadingExcellentActivity once that activity exists. The injector keeps a
 * provider of ReadingExcellentPresenter. injectMembers fetches one presenter per call and stores
 * it through the base activity's static setter, so the activity needs no constructor arguments.
 */
package com.calvevan.lib.reading.mvp.activity;

import com.jess.arms.base.BaseActivity_MembersInjector;
import com.calvevan.lib.reading.mvp.presenter.ReadingExcellentPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReadingExcellentActivity_MembersInjector implements MembersInjector<ReadingExcellentActivity> {
  private final Provider<ReadingExcellentPresenter> mPresenterProvider;

  public ReadingExcellentActivity_MembersInjector(
      Provider<ReadingExcellentPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<ReadingExcellentActivity> create(
      Provider<ReadingExcellentPresenter> mPresenterProvider) {
    return new ReadingExcellentActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(ReadingExcellentActivity instance) {
    // If the provider fails or returns null, that result passes straight to the base setter,
    // because nothing here checks it.
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
