/*
 * Supplies the presenter to an EveryoneReadingFragment for Dagger. The provider is kept from
 * construction, and each injectMembers call asks it for a presenter and passes it to the base
 * fragment's injector, which does the field assignment.
 */
package com.calvevan.reading.readaloud.mvp.fragment;

import com.jess.arms.base.BaseFragment_MembersInjector;
import com.calvevan.reading.readaloud.mvp.presenter.EveryoneReadingPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EveryoneReadingFragment_MembersInjector implements MembersInjector<EveryoneReadingFragment> {
  private final Provider<EveryoneReadingPresenter> mPresenterProvider;

  public EveryoneReadingFragment_MembersInjector(Provider<EveryoneReadingPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<EveryoneReadingFragment> create(
      Provider<EveryoneReadingPresenter> mPresenterProvider) {
    return new EveryoneReadingFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(EveryoneReadingFragment instance) {
    // get() runs on every injection, so whether fragments share one presenter depends on how the
    // provider is scoped.
    BaseFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
