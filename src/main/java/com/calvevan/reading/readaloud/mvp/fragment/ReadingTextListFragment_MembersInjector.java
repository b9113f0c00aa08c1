/*
 * Supplies the presenter to a ReadingTextListFragment for Dagger. The stored provider is asked for
 * a presenter on each injectMembers call, and the base fragment's injector writes it into the
 * inherited presenter field.
 */
package com.calvevan.reading.readaloud.mvp.fragment;

import com.jess.arms.base.BaseFragment_MembersInjector;
import com.calvevan.reading.readaloud.mvp.presenter.ReadingTextListPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReadingTextListFragment_MembersInjector implements MembersInjector<ReadingTextListFragment> {
  private final Provider<ReadingTextListPresenter> mPresenterProvider;

  public ReadingTextListFragment_MembersInjector(Provider<ReadingTextListPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<ReadingTextListFragment> create(
      Provider<ReadingTextListPresenter> mPresenterProvider) {
    return new ReadingTextListFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(ReadingTextListFragment instance) {
    // A fresh get() happens per call, so reinjecting an instance replaces its presenter with
    // whatever the provider returns then.
    BaseFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
