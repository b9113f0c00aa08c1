/*
 * Assigns the Gson and Application fields of an existing OpenLiveLoadingModel. The static inject
 * methods are shared with OpenLiveLoadingModel_Factory, so a model built by the factory and one
 * injected later receive these fields in the same way.
 */
package com.calvevan.lib.live.mvp.model;

import android.app.Application;

import com.google.gson.Gson;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OpenLiveLoadingModel_MembersInjector
    implements MembersInjector<OpenLiveLoadingModel> {
  private final Provider<Gson> mGsonProvider;

  private final Provider<Application> mApplicationProvider;

  public OpenLiveLoadingModel_MembersInjector(
      Provider<Gson> mGsonProvider, Provider<Application> mApplicationProvider) {
    this.mGsonProvider = mGsonProvider;
    this.mApplicationProvider = mApplicationProvider;
  }

  public static MembersInjector<OpenLiveLoadingModel> create(
      Provider<Gson> mGsonProvider, Provider<Application> mApplicationProvider) {
    return new OpenLiveLoadingModel_MembersInjector(mGsonProvider, mApplicationProvider);
  }

  @Override
  public void injectMembers(OpenLiveLoadingModel instance) {
    // Each call draws values from the providers and overwrites both fields, so injecting the same
    // instance twice replaces what the first call set.
    injectMGson(instance, mGsonProvider.get());
    injectMApplication(instance, mApplicationProvider.get());
  }

  public static void injectMGson(OpenLiveLoadingModel instance, Gson mGson) {
    instance.mGson = mGson;
  }

  public static void injectMApplication(OpenLiveLoadingModel instance, Application mApplication) {
    instance.mApplication = mApplication;
  }
}
