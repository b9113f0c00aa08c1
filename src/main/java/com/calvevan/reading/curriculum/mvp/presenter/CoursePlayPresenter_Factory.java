/*
 * Creates CoursePlayPresenter objects wired with six dependencies. The model and the root view go
 * into the constructor. The error handler, Application, image loader and app manager are then set
 * as fields through the presenter's members injector, in that order. Each get asks every provider
 * for a value and builds a new presenter. create and the constructor only keep the providers, and
 * newInstance leaves out field injection.
 */
package com.calvevan.reading.curriculum.mvp.presenter;

import android.app.Application;

import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import com.calvevan.reading.curriculum.mvp.contract.CoursePlayContract;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class CoursePlayPresenter_Factory implements Factory<CoursePlayPresenter> {
  /**
   * The model and view providers feed the constructor; the other four feed the field injection
   * that follows it.
   */
  private final Provider<CoursePlayContract.Model> modelProvider;

  private final Provider<CoursePlayContract.View> rootViewProvider;

  private final Provider<RxErrorHandler> mErrorHandlerProvider;

  private final Provider<Application> mApplicationProvider;

  private final Provider<ImageLoader> mImageLoaderProvider;

  private final Provider<AppManager> mAppManagerProvider;

  public CoursePlayPresenter_Factory(Provider<CoursePlayContract.Model> modelProvider,
      Provider<CoursePlayContract.View> rootViewProvider,
      Provider<RxErrorHandler> mErrorHandlerProvider, Provider<Application> mApplicationProvider,
      Provider<ImageLoader> mImageLoaderProvider, Provider<AppManager> mAppManagerProvider) {
    this.modelProvider = modelProvider;
    this.rootViewProvider = rootViewProvider;
    this.mErrorHandlerProvider = mErrorHandlerProvider;
    this.mApplicationProvider = mApplicationProvider;
    this.mImageLoaderProvider = mImageLoaderProvider;
    this.mAppManagerProvider = mAppManagerProvider;
  }

  @Override
  public CoursePlayPresenter get() {
    // The presenter has to exist before its fields can be set, so construction comes before the
    // four injector calls. Returning it any earlier would hand out a presenter without those
    // fields.
    CoursePlayPresenter instance = new CoursePlayPresenter(modelProvider.get(), rootViewProvider.get());
    CoursePlayPresenter_MembersInjector.injectMErrorHandler(instance, mErrorHandlerProvider.get());
    CoursePlayPresenter_MembersInjector.injectMApplication(instance, mApplicationProvider.get());
    CoursePlayPresenter_MembersInjector.injectMImageLoader(instance, mImageLoaderProvider.get());
    CoursePlayPresenter_MembersInjector.injectMAppManager(instance, mAppManagerProvider.get());
    return instance;
  }

  public static CoursePlayPresenter_Factory create(Provider<CoursePlayContract.Model> modelProvider,
      Provider<CoursePlayContract.View> rootViewProvider,
      Provider<RxErrorHandler> mErrorHandlerProvider, Provider<Application> mApplicationProvider,
      Provider<ImageLoader> mImageLoaderProvider, Provider<AppManager> mAppManagerProvider) {
    return new CoursePlayPresenter_Factory(modelProvider, rootViewProvider, mErrorHandlerProvider, mApplicationProvider, mImageLoaderProvider, mAppManagerProvider);
  }

  /**
   * The caller gets a presenter whose error handler, Application, image loader and app manager
   * fields are still unset.
   */
  public static CoursePlayPresenter newInstance(CoursePlayContract.Model model, CoursePlayContract.View rootView) {
    return new CoursePlayPresenter(model, rootView);
  }
}
