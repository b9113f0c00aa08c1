/*
 * Assigns Gson and Application to a ReadAloudHomeModel. injectMembers pulls one value from each
 * stored provider and writes it through the static helpers. The factory calls those same helpers
 * after constructing the model, so both paths set the fields the same way.
 */
package com.calvevan.reading.readaloud.mvp.model;

import android.app.Application;

import com.google.gson.Gson;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReadAloudHomeModel_MembersInjector implements MembersInjector<ReadAloudHomeModel> {
  private final Provider<Gson> mGsonProvider;

  private final Provider<Application> mApplicationProvider;

  public ReadAloudHomeModel_MembersInjector(
      Provider<Gson> mGsonProvider,
      Provider<Application> mApplicationProvider) {
    this.mGsonProvider = mGsonProvider;
    this.mApplicationProvider = mApplicationProvider;
  }

  public static MembersInjector<ReadAloudHomeModel> create(Provider<Gson> mGsonProvider,
      Provider<Application> mApplicationProvider) {
    return new ReadAloudHomeModel_MembersInjector(mGsonProvider, mApplicationProvider);
  }

  @Override
  public void injectMembers(ReadAloudHomeModel instance) {
    // Both providers are asked again on each call, so repeated injection can swap in different
    // objects.
    injectMGson(instance, mGsonProvider.get());
    injectMApplication(instance, mApplicationProvider.get());
  }

  public static void injectMGson(ReadAloudHomeModel instance, Gson mGson) {
    // This writes the field directly, which requires mGson to be accessible within this package.
    instance.mGson = mGson;
  }

  public static void injectMApplication(ReadAloudHomeModel instance, Application mApplication) {
    instance.mApplication = mApplication;
  }
}
