/*
 * Sets the Gson and Application fields of an EveryoneReadingModel from two providers kept since
 * construction. injectMembers fetches from both providers and assigns through the two static
 * helpers, which the model's factory also calls directly right after the constructor.
 */
package com.calvevan.reading.readaloud.mvp.model;

import android.app.Application;

import com.google.gson.Gson;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EveryoneReadingModel_MembersInjector implements MembersInjector<EveryoneReadingModel> {
  private final Provider<Gson> mGsonProvider;

  private final Provider<Application> mApplicationProvider;

  public EveryoneReadingModel_MembersInjector(
      Provider<Gson> mGsonProvider,
      Provider<Application> mApplicationProvider) {
    this.mGsonProvider = mGsonProvider;
    this.mApplicationProvider = mApplicationProvider;
  }

  public static MembersInjector<EveryoneReadingModel> create(Provider<Gson> mGsonProvider,
      Provider<Application> mApplicationProvider) {
    return new EveryoneReadingModel_MembersInjector(mGsonProvider, mApplicationProvider);
  }

  @Override
  public void injectMembers(EveryoneReadingModel instance) {
    // Gson is assigned before Application, and each call invokes both providers' get() again.
    injectMGson(instance, mGsonProvider.get());
    injectMApplication(instance, mApplicationProvider.get());
  }

  public static void injectMGson(EveryoneReadingModel instance, Gson mGson) {
    // This is a plain field write, so mGson must be visible from this package and so can't be
    // private.
    instance.mGson = mGson;
  }

  public static void injectMApplication(EveryoneReadingModel instance, Application mApplication) {
    instance.mApplication = mApplication;
  }
}
