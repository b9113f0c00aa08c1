/*
 * Sets the Gson and Application fields on a ReadingDetailModel that has already been constructed.
 * injectMembers pairs each stored provider with a static setter. ReadingDetailModel_Factory calls
 * the same setters directly after construction, which keeps field injection consistent between the
 * two ways of building the model.
 */
package com.calvevan.lib.reading.mvp.model;

import android.app.Application;

import com.google.gson.Gson;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReadingDetailModel_MembersInjector implements MembersInjector<ReadingDetailModel> {
  private final Provider<Gson> mGsonProvider;

  private final Provider<Application> mApplicationProvider;

  public ReadingDetailModel_MembersInjector(
      Provider<Gson> mGsonProvider, Provider<Application> mApplicationProvider) {
    this.mGsonProvider = mGsonProvider;
    this.mApplicationProvider = mApplicationProvider;
  }

  public static MembersInjector<ReadingDetailModel> create(
      Provider<Gson> mGsonProvider, Provider<Application> mApplicationProvider) {
    return new ReadingDetailModel_MembersInjector(mGsonProvider, mApplicationProvider);
  }

  /**
   * The values are taken from the providers at this point, so a provider only needs to be usable
   * when injection happens, not when the injector is created.
   */
  @Override
  public void injectMembers(ReadingDetailModel instance) {
    injectMGson(instance, mGsonProvider.get());
    injectMApplication(instance, mApplicationProvider.get());
  }

  /**
   * This plain field assignment stores whatever is passed, including null. It requires the field
   * to be accessible from this package.
   */
  public static void injectMGson(ReadingDetailModel instance, Gson mGson) {
    instance.mGson = mGson;
  }

  public static void injectMApplication(ReadingDetailModel instance, Application mApplication) {
    instance.mApplication = mApplication;
  }
}
