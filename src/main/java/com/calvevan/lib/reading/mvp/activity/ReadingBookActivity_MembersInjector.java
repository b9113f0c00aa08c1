/*
 * Supplies a ReadingBookActivity with its presenter once the activity object exists. injectMembers
 * takes a ReadingBookPresenter from the held provider and passes it to the base activity's static
 * injector, which stores it in the activity.
 */
package com.calvevan.lib.reading.mvp.activity;

import com.jess.arms.base.BaseActivity_MembersInjector;
import com.calvevan.lib.reading.mvp.presenter.ReadingBookPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReadingBookActivity_MembersInjector implements MembersInjector<ReadingBookActivity> {
  private final Provider<ReadingBookPresenter> mPresenterProvider;

  public ReadingBookActivity_MembersInjector(Provider<ReadingBookPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<ReadingBookActivity> create(
      Provider<ReadingBookPresenter> mPresenterProvider) {
    return new ReadingBookActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(ReadingBookActivity instance) {
    // The provider is asked again on every call, so whether two activities share one presenter
    // depends on how the provider is bound.
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
