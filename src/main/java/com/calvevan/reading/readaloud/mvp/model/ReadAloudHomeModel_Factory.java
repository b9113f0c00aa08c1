/*
 * Builds ReadAloudHomeModel instances for Dagger. get() constructs the model with a repository
 * manager, then fills its Gson and Application fields through the members injector's static
 * helpers. newInstance performs only the constructor step, so those fields stay at their defaults
 * until set some other way.
 */
package com.calvevan.reading.readaloud.mvp.model;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReadAloudHomeModel_Factory implements Factory<ReadAloudHomeModel> {
  private final Provider<IRepositoryManager> repositoryManagerProvider;

  private final Provider<Gson> mGsonProvider;

  private final Provider<Application> mApplicationProvider;

  public ReadAloudHomeModel_Factory(
      Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<Gson> mGsonProvider,
      Provider<Application> mApplicationProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
    this.mGsonProvider = mGsonProvider;
    this.mApplicationProvider = mApplicationProvider;
  }

  @Override
  public ReadAloudHomeModel get() {
    // Constructor first, fields second: the injector helpers write into an existing object. Every
    // get() yields a new model and one get() on each provider.
    ReadAloudHomeModel instance = new ReadAloudHomeModel(repositoryManagerProvider.get());
    ReadAloudHomeModel_MembersInjector.injectMGson(instance, mGsonProvider.get());
    ReadAloudHomeModel_MembersInjector.injectMApplication(instance, mApplicationProvider.get());
    return instance;
  }

  public static ReadAloudHomeModel_Factory create(
      Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<Gson> mGsonProvider,
      Provider<Application> mApplicationProvider) {
    return new ReadAloudHomeModel_Factory(
        repositoryManagerProvider, mGsonProvider, mApplicationProvider);
  }

  /**
   * Unlike get(), this skips field injection entirely.
   */
  public static ReadAloudHomeModel newInstance(IRepositoryManager repositoryManager) {
    return new ReadAloudHomeModel(repositoryManager);
  }
}
