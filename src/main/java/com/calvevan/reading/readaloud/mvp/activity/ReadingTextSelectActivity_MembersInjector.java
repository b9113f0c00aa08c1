/*
 * Injects a ReadingTextSelectActivity. injectMembers fetches a ReadingTextSelectPresenter from the
 * held provider and passes it, with the activity, to
 * BaseActivity_MembersInjector.injectMPresenter.
 */
package com.calvevan.reading.readaloud.mvp.activity;

import com.jess.arms.base.BaseActivity_MembersInjector;
import com.calvevan.reading.readaloud.mvp.presenter.ReadingTextSelectPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReadingTextSelectActivity_MembersInjector implements MembersInjector<ReadingTextSelectActivity> {
  private final Provider<ReadingTextSelectPresenter> mPresenterProvider;

  public ReadingTextSelectActivity_MembersInjector(
      Provider<ReadingTextSelectPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<ReadingTextSelectActivity> create(
      Provider<ReadingTextSelectPresenter> mPresenterProvider) {
    // Stores the provider without calling it, so creating the injector builds no presenter.
    return new ReadingTextSelectActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(ReadingTextSelectActivity instance) {
    // The presenter is requested at injection time, not at construction, so the provider is read
    // once per injectMembers call.
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
