/*
 * Builds OpenLiveLoadingModel instances in two phases: constructor injection with the repository
 * manager, then field injection of Gson and the Application through
 * OpenLiveLoadingModel_MembersInjector. get() runs both phases, while newInstance performs only
 * the first.
 */
package com.calvevan.lib.live.mvp.model;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OpenLiveLoadingModel_Factory implements Factory<OpenLiveLoadingModel> {
  private final Provider<IRepositoryManager> repositoryManagerProvider;

  private final Provider<Gson> mGsonProvider;

  private final Provider<Application> mApplicationProvider;

  public OpenLiveLoadingModel_Factory(
      Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<Gson> mGsonProvider,
      Provider<Application> mApplicationProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
    this.mGsonProvider = mGsonProvider;
    this.mApplicationProvider = mApplicationProvider;
  }

  @Override
  public OpenLiveLoadingModel get() {
    // Fields are set only after the constructor returns, so the model's constructor cannot rely on
    // mGson or mApplication; both are still null at that point.
    OpenLiveLoadingModel instance = new OpenLiveLoadingModel(repositoryManagerProvider.get());
    OpenLiveLoadingModel_MembersInjector.injectMGson(instance, mGsonProvider.get());
    OpenLiveLoadingModel_MembersInjector.injectMApplication(instance, mApplicationProvider.get());
    return instance;
  }

  public static OpenLiveLoadingModel_Factory create(
      Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<Gson> mGsonProvider,
      Provider<Application> mApplicationProvider) {
    return new OpenLiveLoadingModel_Factory(
        repositoryManagerProvider, mGsonProvider, mApplicationProvider);
  }

  /**
   * Callers of newInstance receive a model whose mGson and mApplication stay unset until they
   * inject those fields themselves.
   */
  public static OpenLiveLoadingModel newInstance(IRepositoryManager repositoryManager) {
    return new OpenLiveLoadingModel(repositoryManager);
  }
}
