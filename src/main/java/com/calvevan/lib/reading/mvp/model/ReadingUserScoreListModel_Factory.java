/*
 * Creates ReadingUserScoreListModel objects in two phases. The constructor takes the repository
 * manager, then mGson and mApplication are set through ReadingUserScoreListModel_MembersInjector's
 * static setters. create keeps the three providers, and each get call pulls from all of them to
 * assemble a new model. newInstance exposes only the constructor phase, for callers that inject
 * the fields themselves.
 */
package com.calvevan.lib.reading.mvp.model;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReadingUserScoreListModel_Factory implements Factory<ReadingUserScoreListModel> {
  private final Provider<IRepositoryManager> repositoryManagerProvider;

  private final Provider<Gson> mGsonProvider;

  private final Provider<Application> mApplicationProvider;

  public ReadingUserScoreListModel_Factory(
      Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<Gson> mGsonProvider,
      Provider<Application> mApplicationProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
    this.mGsonProvider = mGsonProvider;
    this.mApplicationProvider = mApplicationProvider;
  }

  /**
   * Each invocation returns a distinct ReadingUserScoreListModel, and every dependency is fetched
   * from its provider again rather than reused from an earlier call.
   */
  @Override
  public ReadingUserScoreListModel get() {
    // The constructor has to run first, because the next two lines assign fields on the object it
    // returns.
    ReadingUserScoreListModel instance = new ReadingUserScoreListModel(repositoryManagerProvider.get());
    ReadingUserScoreListModel_MembersInjector.injectMGson(instance, mGsonProvider.get());
    ReadingUserScoreListModel_MembersInjector.injectMApplication(instance, mApplicationProvider.get());
    return instance;
  }

  public static ReadingUserScoreListModel_Factory create(
      Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<Gson> mGsonProvider,
      Provider<Application> mApplicationProvider) {
    return new ReadingUserScoreListModel_Factory(repositoryManagerProvider, mGsonProvider, mApplicationProvider);
  }

  /**
   * Gives a model whose mGson and mApplication have not yet been assigned. They must be set before
   * any code that reads them.
   */
  public static ReadingUserScoreListModel newInstance(IRepositoryManager repositoryManager) {
    return new ReadingUserScoreListModel(repositoryManager);
  }
}
