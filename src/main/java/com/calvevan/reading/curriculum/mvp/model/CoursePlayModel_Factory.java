/*
 * Builds CoursePlayModel objects in two steps. The repository manager goes into the constructor,
 * then Gson and the Application are written into fields through the model's members injector. Each
 * get call takes fresh values from all three providers, while create and the constructor only
 * store the providers without calling them.
 */
package com.calvevan.reading.curriculum.mvp.model;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CoursePlayModel_Factory implements Factory<CoursePlayModel> {
  private final Provider<IRepositoryManager> repositoryManagerProvider;

  private final Provider<Gson> mGsonProvider;

  private final Provider<Application> mApplicationProvider;

  public CoursePlayModel_Factory(Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<Gson> mGsonProvider, Provider<Application> mApplicationProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
    this.mGsonProvider = mGsonProvider;
    this.mApplicationProvider = mApplicationProvider;
  }

  @Override
  public CoursePlayModel get() {
    // The instance must exist before the static field injectors have anything to write into, so
    // the constructor runs first.
    CoursePlayModel instance = new CoursePlayModel(repositoryManagerProvider.get());
    CoursePlayModel_MembersInjector.injectMGson(instance, mGsonProvider.get());
    CoursePlayModel_MembersInjector.injectMApplication(instance, mApplicationProvider.get());
    return instance;
  }

  public static CoursePlayModel_Factory create(
      Provider<IRepositoryManager> repositoryManagerProvider, Provider<Gson> mGsonProvider,
      Provider<Application> mApplicationProvider) {
    return new CoursePlayModel_Factory(
        repositoryManagerProvider, mGsonProvider, mApplicationProvider);
  }

  /**
   * Only runs the constructor, so the Gson and Application fields stay unset until something
   * injects them.
   */
  public static CoursePlayModel newInstance(IRepositoryManager repositoryManager) {
    return new CoursePlayModel(repositoryManager);
  }
}
