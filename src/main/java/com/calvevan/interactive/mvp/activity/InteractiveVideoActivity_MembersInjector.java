/*
 * Injects the activity's presenter. The provider given at construction is stored, and each
 * injectMembers call asks it for a presenter and hands that to the base activity's injector for
 * the mPresenter field.
 */
package com.calvevan.interactive.mvp.activity;

import com.jess.arms.base.BaseActivity_MembersInjector;
import com.calvevan.interactive.mvp.presenter.InteractiveVideoPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InteractiveVideoActivity_MembersInjector implements MembersInjector<InteractiveVideoActivity> {
  private final Provider<InteractiveVideoPresenter> mPresenterProvider;

  public InteractiveVideoActivity_MembersInjector(
      Provider<InteractiveVideoPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<InteractiveVideoActivity> create(
      Provider<InteractiveVideoPresenter> mPresenterProvider) {
    return new InteractiveVideoActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(InteractiveVideoActivity instance) {
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
