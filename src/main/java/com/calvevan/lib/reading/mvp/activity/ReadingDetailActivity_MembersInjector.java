/*
 * Gives a ReadingDetailActivity its presenter after the activity is created. The provider passed
 * to create or the constructor is kept, and each injectMembers call pulls a ReadingDetailPresenter
 * from it and sets it through the base activity's static presenter injector.
 */
package com.calvevan.lib.reading.mvp.activity;

import com.jess.arms.base.BaseActivity_MembersInjector;
import com.calvevan.lib.reading.mvp.presenter.ReadingDetailPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReadingDetailActivity_MembersInjector implements MembersInjector<ReadingDetailActivity> {
  private final Provider<ReadingDetailPresenter> mPresenterProvider;

  public ReadingDetailActivity_MembersInjector(
      Provider<ReadingDetailPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<ReadingDetailActivity> create(
      Provider<ReadingDetailPresenter> mPresenterProvider) {
    return new ReadingDetailActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(ReadingDetailActivity instance) {
    // The presenter is read from the provider at injection time, not in the constructor, so the
    // provider may be bound before it can produce a value.
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
