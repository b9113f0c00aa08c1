/*
 * Creates ReadingDetailModel objects. The repository manager goes to the constructor, and mGson
 * and mApplication are then set through ReadingDetailModel_MembersInjector's static setters. The
 * factory holds only providers, so every get fetches new values and constructs a new model.
 * newInstance performs the constructor step alone.
 */
package com.calvevan.lib.reading.mvp.model;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReadingDetailModel_Factory implements Factory<ReadingDetailModel> {
  private final Provider<IRepositoryManager> repositoryManagerProvider;

  private final Provider<Gson> mGsonProvider;

  private final Provider<Application> mApplicationProvider;

  public ReadingDetailModel_Factory(
      Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<Gson> mGsonProvider,
      Provider<Application> mApplicationProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
    this.mGsonProvider = mGsonProvider;
    this.mApplicationProvider = mApplicationProvider;
  }

  /**
   * No result is cached. Two calls give two distinct ReadingDetailModel objects, even if the
   * providers return the same Gson and Application.
   */
  @Override
  public ReadingDetailModel get() {
    // The model must exist before its fields can be written, so construction precedes the two
    // setter calls.
    ReadingDetailModel instance = new ReadingDetailModel(repositoryManagerProvider.get());
    ReadingDetailModel_MembersInjector.injectMGson(instance, mGsonProvider.get());
    ReadingDetailModel_MembersInjector.injectMApplication(instance, mApplicationProvider.get());
    return instance;
  }

  public static ReadingDetailModel_Factory create(
      Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<Gson> mGsonProvider,
      Provider<Application> mApplicationProvider) {
    return new ReadingDetailModel_Factory(repositoryManagerProvider, mGsonProvider, mApplicationProvider);
  }

  /**
   * Calls the constructor only, so mGson and mApplication remain unset until the caller injects
   * them.
   */
  public static ReadingDetailModel newInstance(IRepositoryManager repositoryManager) {
    return new ReadingDetailModel(repositoryManager);
  }
}
