/*
 * Injects a ReadingUserScoreListPresenter into a ReadingUserScoreListFragment once the fragment
 * exists. The constructor or create keeps the provider. Every injectMembers call requests a
 * presenter from it and assigns that presenter through the base fragment's static presenter
 * setter.
 */
package com.calvevan.lib.reading.mvp.fragment;

import com.jess.arms.base.BaseFragment_MembersInjector;
import com.calvevan.lib.reading.mvp.presenter.ReadingUserScoreListPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReadingUserScoreListFragment_MembersInjector implements MembersInjector<ReadingUserScoreListFragment> {
  private final Provider<ReadingUserScoreListPresenter> mPresenterProvider;

  public ReadingUserScoreListFragment_MembersInjector(
      Provider<ReadingUserScoreListPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<ReadingUserScoreListFragment> create(
      Provider<ReadingUserScoreListPresenter> mPresenterProvider) {
    return new ReadingUserScoreListFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(ReadingUserScoreListFragment instance) {
    // Each call pulls a fresh value from the provider. Whether that value is a new presenter or a
    // shared one is decided by the provider's binding, not here.
    BaseFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
