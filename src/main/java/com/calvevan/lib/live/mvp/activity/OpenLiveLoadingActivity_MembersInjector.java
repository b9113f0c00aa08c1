/*
 * Fills the presenter field of an OpenLiveLoadingActivity after the activity exists, since Android
 * creates activities itself and Dagger cannot pass the presenter through a constructor.
 */
package com.calvevan.lib.live.mvp.activity;

import com.jess.arms.base.BaseActivity_MembersInjector;
import com.calvevan.lib.live.mvp.presenter.OpenLiveLoadingPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OpenLiveLoadingActivity_MembersInjector
    implements MembersInjector<OpenLiveLoadingActivity> {
  private final Provider<OpenLiveLoadingPresenter> mPresenterProvider;

  public OpenLiveLoadingActivity_MembersInjector(
      Provider<OpenLiveLoadingPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<OpenLiveLoadingActivity> create(
      Provider<OpenLiveLoadingPresenter> mPresenterProvider) {
    return new OpenLiveLoadingActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(OpenLiveLoadingActivity instance) {
    // The field is declared in the base activity class, so the assignment is delegated to
    // BaseActivity's injector; the presenter is requested from its provider on each injectMembers
    // call.
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
