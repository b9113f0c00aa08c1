/*
 * Fills the Gson and Application fields of a ReadingTextSelectModel from two providers held since
 * construction. injectMembers obtains one value from each provider and stores it through the
 * static helpers. The model's factory calls the same helpers after running the constructor, so
 * both routes assign identically.
 */
package com.calvevan.reading.readaloud.mvp.model;

import android.app.Application;

import com.google.gson.Gson;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReadingTextSelectModel_MembersInjector implements MembersInjector<ReadingTextSelectModel> {
  private final Provider<Gson> mGsonProvider;

  private final Provider<Application> mApplicationProvider;

  public ReadingTextSelectModel_MembersInjector(
      Provider<Gson> mGsonProvider,
      Provider<Application> mApplicationProvider) {
    this.mGsonProvider = mGsonProvider;
    this.mApplicationProvider = mApplicationProvider;
  }

  public static MembersInjector<ReadingTextSelectModel> create(Provider<Gson> mGsonProvider,
      Provider<Application> mApplicationProvider) {
    return new ReadingTextSelectModel_MembersInjector(mGsonProvider, mApplicationProvider);
  }

  @Override
  public void injectMembers(ReadingTextSelectModel instance) {
    // Every call fetches anew from both providers, Gson first, then Application.
    injectMGson(instance, mGsonProvider.get());
    injectMApplication(instance, mApplicationProvider.get());
  }

  public static void injectMGson(ReadingTextSelectModel instance, Gson mGson) {
    // This is a direct field store, so mGson needs package-level or wider visibility in the model
    // class.
    instance.mGson = mGson;
  }

  public static void injectMApplication(ReadingTextSelectModel instance, Application mApplication) {
    instance.mApplication = mApplication;
  }
}
