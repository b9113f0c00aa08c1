/*
 * Fills the mGson and mApplication fields of an existing ReadingBookModel. injectMembers pulls one
 * value from each stored provider and hands it to the matching static setter.
 * ReadingBookModel_Factory reuses those setters after construction, so field assignment happens in
 * one place.
 */
package com.calvevan.lib.reading.mvp.model;

import android.app.Application;

import com.google.gson.Gson;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReadingBookModel_MembersInjector implements MembersInjector<ReadingBookModel> {
  private final Provider<Gson> mGsonProvider;

  private final Provider<Application> mApplicationProvider;

  public ReadingBookModel_MembersInjector(
      Provider<Gson> mGsonProvider, Provider<Application> mApplicationProvider) {
    this.mGsonProvider = mGsonProvider;
    this.mApplicationProvider = mApplicationProvider;
  }

  public static MembersInjector<ReadingBookModel> create(
      Provider<Gson> mGsonProvider, Provider<Application> mApplicationProvider) {
    return new ReadingBookModel_MembersInjector(mGsonProvider, mApplicationProvider);
  }

  /**
   * Reads the Gson provider first and then the Application provider, matching the order of the
   * factory's get.
   */
  @Override
  public void injectMembers(ReadingBookModel instance) {
    injectMGson(instance, mGsonProvider.get());
    injectMApplication(instance, mApplicationProvider.get());
  }

  /**
   * Writes straight to the model's field with no null check. That works only because this class
   * and ReadingBookModel share a package and the field is not private.
   */
  public static void injectMGson(ReadingBookModel instance, Gson mGson) {
    instance.mGson = mGson;
  }

  public static void injectMApplication(ReadingBookModel instance, Application mApplication) {
    instance.mApplication = mApplication;
  }
}
