/*
 * Writes the error handler, Application, image loader and app manager into an
 * OpenLiveLoadingPresenter that already exists. injectMembers reads all four providers and assigns
 * the fields in that order, and OpenLiveLoadingPresenter_Factory calls the same static inject
 * methods one by one right after it constructs a presenter, so both routes set the same fields.
 */
package com.calvevan.lib.live.mvp.presenter;

import android.app.Application;

import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class OpenLiveLoadingPresenter_MembersInjector
    implements MembersInjector<OpenLiveLoadingPresenter> {
  private final Provider<RxErrorHandler> mErrorHandlerProvider;

  private final Provider<Application> mApplicationProvider;

  private final Provider<ImageLoader> mImageLoaderProvider;

  private final Provider<AppManager> mAppManagerProvider;

  public OpenLiveLoadingPresenter_MembersInjector(
      Provider<RxErrorHandler> mErrorHandlerProvider,
      Provider<Application> mApplicationProvider,
      Provider<ImageLoader> mImageLoaderProvider,
      Provider<AppManager> mAppManagerProvider) {
    this.mErrorHandlerProvider = mErrorHandlerProvider;
    this.mApplicationProvider = mApplicationProvider;
    this.mImageLoaderProvider = mImageLoaderProvider;
    this.mAppManagerProvider = mAppManagerProvider;
  }

  public static MembersInjector<OpenLiveLoadingPresenter> create(
      Provider<RxErrorHandler> mErrorHandlerProvider,
      Provider<Application> mApplicationProvider,
      Provider<ImageLoader> mImageLoaderProvider,
      Provider<AppManager> mAppManagerProvider) {
    return new OpenLiveLoadingPresenter_MembersInjector(
        mErrorHandlerProvider, mApplicationProvider, mImageLoaderProvider, mAppManagerProvider);
  }

  @Override
  public void injectMembers(OpenLiveLoadingPresenter instance) {
    // Each call fetches values from the providers and overwrites the fields, so injecting the same
    // presenter again replaces the earlier objects rather than keeping them.
    injectMErrorHandler(instance, mErrorHandlerProvider.get());
    injectMApplication(instance, mApplicationProvider.get());
    injectMImageLoader(instance, mImageLoaderProvider.get());
    injectMAppManager(instance, mAppManagerProvider.get());
  }

  /**
   * These static setters write straight to the presenter's fields from another class, so those
   * fields cannot be private; each assignment is independent, so one field can be replaced without
   * touching the others.
   */
  public static void injectMErrorHandler(
      OpenLiveLoadingPresenter instance, RxErrorHandler mErrorHandler) {
    instance.mErrorHandler = mErrorHandler;
  }

  public static void injectMApplication(
      OpenLiveLoadingPresenter instance, Application mApplication) {
    instance.mApplication = mApplication;
  }

  public static void injectMImageLoader(
      OpenLiveLoadingPresenter instance, ImageLoader mImageLoader) {
    instance.mImageLoader = mImageLoader;
  }

  public static void injectMAppManager(
      OpenLiveLoadingPresenter instance, AppManager mAppManager) {
    instance.mAppManager = mAppManager;
  }
}
