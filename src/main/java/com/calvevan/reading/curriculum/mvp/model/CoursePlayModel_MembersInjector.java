/*
 * Fills the Gson and Application fields of a CoursePlayModel that already exists. injectMembers
 * reads each provider once and passes the values to the two static setters. The model factory
 * calls those same setters directly after construction.
 */
package com.calvevan.reading.curriculum.mvp.model;

import android.app.Application;

import com.google.gson.Gson;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CoursePlayModel_MembersInjector implements MembersInjector<CoursePlayModel> {
  private final Provider<Gson> mGsonProvider;

  private final Provider<Application> mApplicationProvider;

  public CoursePlayModel_MembersInjector(Provider<Gson> mGsonProvider,
      Provider<Application> mApplicationProvider) {
    this.mGsonProvider = mGsonProvider;
    this.mApplicationProvider = mApplicationProvider;
  }

  public static MembersInjector<CoursePlayModel> create(Provider<Gson> mGsonProvider,
      Provider<Application> mApplicationProvider) {
    return new CoursePlayModel_MembersInjector(mGsonProvider, mApplicationProvider);
  }

  @Override
  public void injectMembers(CoursePlayModel instance) {
    injectMGson(instance, mGsonProvider.get());
    injectMApplication(instance, mApplicationProvider.get());
  }

  /**
   * Assigns the field exactly as given, null included, so the field must be reachable from this
   * package.
   */
  public static void injectMGson(CoursePlayModel instance, Gson mGson) {
    instance.mGson = mGson;
  }

  public static void injectMApplication(CoursePlayModel instance, Application mApplication) {
    instance.mApplication = mApplication;
  }
}
