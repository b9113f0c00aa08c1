/*
 * Produces ReadingBookModel instances. Each get call builds the model with a repository manager
 * from its provider, then sets mGson and mApplication through ReadingBookModel_MembersInjector's
 * static setters. newInstance offers construction alone, leaving those two fields for the caller
 * to supply.
 */
package com.calvevan.lib.reading.mvp.model;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReadingBookModel_Factory implements Factory<ReadingBookModel> {
  private final Provider<IRepositoryManager> repositoryManagerProvider;

  private final Provider<Gson> mGsonProvider;

  private final Provider<Application> mApplicationProvider;

  public ReadingBookModel_Factory(
      Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<Gson> mGsonProvider,
      Provider<Application> mApplicationProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
    this.mGsonProvider = mGsonProvider;
    this.mApplicationProvider = mApplicationProvider;
  }

  /**
   * Each call yields a separate ReadingBookModel, and all three providers are queried again each
   * time.
   */
  @Override
  public ReadingBookModel get() {
    // The constructor takes only the repository manager. The other two dependencies arrive as
    // field writes, which is why they follow the constructor.
    ReadingBookModel instance = new ReadingBookModel(repositoryManagerProvider.get());
    ReadingBookModel_MembersInjector.injectMGson(instance, mGsonProvider.get());
    ReadingBookModel_MembersInjector.injectMApplication(instance, mApplicationProvider.get());
    return instance;
  }

  public static ReadingBookModel_Factory create(
      Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<Gson> mGsonProvider,
      Provider<Application> mApplicationProvider) {
    return new ReadingBookModel_Factory(repositoryManagerProvider, mGsonProvider, mApplicationProvider);
  }

  /**
   * Skips the field setters, so a model made here lacks mGson and mApplication until they are set
   * separately.
   */
  public static ReadingBookModel newInstance(IRepositoryManager repositoryManager) {
    return new ReadingBookModel(repositoryManager);
  }
}
