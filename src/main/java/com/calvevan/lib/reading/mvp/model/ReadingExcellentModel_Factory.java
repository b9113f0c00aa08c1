/*
 * Builds ReadingExcellentModel instances. The constructor receives a repository manager, and mGson
 * and mApplication are then written through ReadingExcellentModel_MembersInjector's static
 * setters. create stores the three providers for later get calls, each of which repeats the whole
 * sequence. newInstance covers only the constructor and leaves the two fields for separate
 * injection.
 */
package com.calvevan.lib.reading.mvp.model;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReadingExcellentModel_Factory implements Factory<ReadingExcellentModel> {
  private final Provider<IRepositoryManager> repositoryManagerProvider;

  private final Provider<Gson> mGsonProvider;

  private final Provider<Application> mApplicationProvider;

  public ReadingExcellentModel_Factory(
      Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<Gson> mGsonProvider,
      Provider<Application> mApplicationProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
    this.mGsonProvider = mGsonProvider;
    this.mApplicationProvider = mApplicationProvider;
  }

  /**
   * A new ReadingExcellentModel is made on each call, with all three providers consulted again, so
   * the factory holds no shared model state.
   */
  @Override
  public ReadingExcellentModel get() {
    // Field injection needs an existing object, so the constructor runs before the two setter
    // calls. Reversing the order would leave nothing to assign into.
    ReadingExcellentModel instance = new ReadingExcellentModel(repositoryManagerProvider.get());
    ReadingExcellentModel_MembersInjector.injectMGson(instance, mGsonProvider.get());
    ReadingExcellentModel_MembersInjector.injectMApplication(instance, mApplicationProvider.get());
    return instance;
  }

  public static ReadingExcellentModel_Factory create(
      Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<Gson> mGsonProvider,
      Provider<Application> mApplicationProvider) {
    return new ReadingExcellentModel_Factory(repositoryManagerProvider, mGsonProvider, mApplicationProvider);
  }

  /**
   * Only the repository manager is supplied here, so the Gson and Application fields need their
   * own injection afterwards.
   */
  public static ReadingExcellentModel newInstance(IRepositoryManager repositoryManager) {
    return new ReadingExcellentModel(repositoryManager);
  }
}
