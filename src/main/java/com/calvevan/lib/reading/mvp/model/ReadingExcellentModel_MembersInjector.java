/*
 * Assigns the Gson and Application dependencies of an existing ReadingExcellentModel.
 * injectMembers reads one value from each stored provider and forwards it to the matching static
 * setter. ReadingExcellentModel_Factory uses those setters right after construction, so both paths
 * go through the same two assignments.
 */
package com.calvevan.lib.reading.mvp.model;

import android.app.Application;

import com.google.gson.Gson;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReadingExcellentModel_MembersInjector implements MembersInjector<ReadingExcellentModel> {
  private final Provider<Gson> mGsonProvider;

  private final Provider<Application> mApplicationProvider;

  public ReadingExcellentModel_MembersInjector(
      Provider<Gson> mGsonProvider, Provider<Application> mApplicationProvider) {
    this.mGsonProvider = mGsonProvider;
    this.mApplicationProvider = mApplicationProvider;
  }

  public static MembersInjector<ReadingExcellentModel> create(
      Provider<Gson> mGsonProvider, Provider<Application> mApplicationProvider) {
    return new ReadingExcellentModel_MembersInjector(mGsonProvider, mApplicationProvider);
  }

  /**
   * The order is Gson first, then Application, the same as in the factory. Neither provider is
   * read until this method runs.
   */
  @Override
  public void injectMembers(ReadingExcellentModel instance) {
    injectMGson(instance, mGsonProvider.get());
    injectMApplication(instance, mApplicationProvider.get());
  }

  /**
   * Assigns the field directly, with no check, so null or an already set value is simply
   * overwritten. The model's field must be visible within the package for this to compile.
   */
  public static void injectMGson(ReadingExcellentModel instance, Gson mGson) {
    instance.mGson = mGson;
  }

  public static void injectMApplication(ReadingExcellentModel instance, Application mApplication) {
    instance.mApplication = mApplication;
  }
}
