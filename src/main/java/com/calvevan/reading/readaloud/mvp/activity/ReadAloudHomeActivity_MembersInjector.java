/*
 * Injects a ReadAloudHomeActivity. injectMembers takes a ReadAloudHomePresenter from the provider
 * and passes it, with the activity, to BaseActivity_MembersInjector.injectMPresenter.
 */
package com.calvevan.reading.readaloud.mvp.activity;

import com.jess.arms.base.BaseActivity_MembersInjector;
import com.calvevan.reading.readaloud.mvp.presenter.ReadAloudHomePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReadAloudHomeActivity_MembersInjector implements MembersInjector<ReadAloudHomeActivity> {
  private final Provider<ReadAloudHomePresenter> mPresenterProvider;

  public ReadAloudHomeActivity_MembersInjector(
      Provider<ReadAloudHomePresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<ReadAloudHomeActivity> create(
      Provider<ReadAloudHomePresenter> mPresenterProvider) {
    // Only wraps the provider; no presenter is requested until injectMembers runs.
    return new ReadAloudHomeActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(ReadAloudHomeActivity instance) {
    // Each call asks the provider again, so injecting twice may hand the activity a different
    // presenter, depending on the binding.
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
