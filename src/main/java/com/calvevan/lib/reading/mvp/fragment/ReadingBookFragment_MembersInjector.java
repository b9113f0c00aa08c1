/*
 * Gives a ReadingBookFragment its ReadingBookPresenter after the fragment is constructed.
 * injectMembers takes a presenter from the stored provider and passes it to the base fragment's
 * static injector, which assigns the presenter field declared on the fragment base class.
 */
package com.calvevan.lib.reading.mvp.fragment;

import com.jess.arms.base.BaseFragment_MembersInjector;
import com.calvevan.lib.reading.mvp.presenter.ReadingBookPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReadingBookFragment_MembersInjector implements MembersInjector<ReadingBookFragment> {
  private final Provider<ReadingBookPresenter> mPresenterProvider;

  public ReadingBookFragment_MembersInjector(Provider<ReadingBookPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<ReadingBookFragment> create(
      Provider<ReadingBookPresenter> mPresenterProvider) {
    return new ReadingBookFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(ReadingBookFragment instance) {
    // The fragment base injector is used here rather than the activity one, because the presenter
    // field lives on the fragment base type.
    BaseFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
