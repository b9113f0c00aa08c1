/*
 * Supplies a CoursePlayActivity with its presenter. injectMembers takes one CoursePlayPresenter
 * from the held provider and stores it through the base activity's injector, so the activity has
 * no presenter until it has been injected.
 */
package com.calvevan.reading.curriculum.mvp.activity;

import com.jess.arms.base.BaseActivity_MembersInjector;
import com.calvevan.reading.curriculum.mvp.presenter.CoursePlayPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CoursePlayActivity_MembersInjector implements MembersInjector<CoursePlayActivity> {
  private final Provider<CoursePlayPresenter> mPresenterProvider;

  public CoursePlayActivity_MembersInjector(Provider<CoursePlayPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<CoursePlayActivity> create(
      Provider<CoursePlayPresenter> mPresenterProvider) {
    return new CoursePlayActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(CoursePlayActivity instance) {
    // The provider is asked on every call, so whether the activity gets a new or a shared
    // presenter depends on how that provider is scoped.
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
