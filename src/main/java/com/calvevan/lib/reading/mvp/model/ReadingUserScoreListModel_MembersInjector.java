/*
 * Injects the Gson and Application fields into an existing ReadingUserScoreListModel.
 * injectMembers draws one value from each stored provider and passes it to the corresponding
 * static setter. ReadingUserScoreListModel_Factory calls those setters directly after
 * construction, so field assignment for this model goes through one pair of methods.
 */
package com.calvevan.lib.reading.mvp.model;

import android.app.Application;

import com.google.gson.Gson;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReadingUserScoreListModel_MembersInjector implements MembersInjector<ReadingUserScoreListModel> {
  private final Provider<Gson> mGsonProvider;

  private final Provider<Application> mApplicationProvider;

  public ReadingUserScoreListModel_MembersInjector(
      Provider<Gson> mGsonProvider, Provider<Application> mApplicationProvider) {
    this.mGsonProvider = mGsonProvider;
    this.mApplicationProvider = mApplicationProvider;
  }

  public static MembersInjector<ReadingUserScoreListModel> create(
      Provider<Gson> mGsonProvider, Provider<Application> mApplicationProvider) {
    return new ReadingUserScoreListModel_MembersInjector(mGsonProvider, mApplicationProvider);
  }

  /**
   * Gson is read and set before Application, matching the factory. Both providers are queried only
   * at this point, not when the injector is built.
   */
  @Override
  public void injectMembers(ReadingUserScoreListModel instance) {
    injectMGson(instance, mGsonProvider.get());
    injectMApplication(instance, mApplicationProvider.get());
  }

  /**
   * Stores the argument with no validation, so a null value ends up in the model unchanged. The
   * field cannot be private, since code in the same package writes it here.
   */
  public static void injectMGson(ReadingUserScoreListModel instance, Gson mGson) {
    instance.mGson = mGson;
  }

  /**
   * Like the Gson setter, this overwrites any earlier value, so a second injection replaces the
   * Application the model held before.
   */
  public static void injectMApplication(ReadingUserScoreListModel instance, Application mApplication) {
    instance.mApplication = mApplication;
  }
}
