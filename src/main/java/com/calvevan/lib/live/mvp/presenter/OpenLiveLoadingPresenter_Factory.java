/*
 * Creates OpenLiveLoadingPresenter objects for Dagger. The model and root view go to the
 * constructor, and then the error handler, Application, image loader and app manager are written
 * into fields through OpenLiveLoadingPresenter_MembersInjector. get() performs the whole sequence;
 * newInstance covers only the constructor step, for callers that supply the fields another way.
 */
package com.calvevan.lib.live.mvp.presenter;

import android.app.Application;

import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import com.calvevan.lib.live.mvp.contract.OpenLiveLoadingContract;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class OpenLiveLoadingPresenter_Factory implements Factory<OpenLiveLoadingPresenter> {
  private final Provider<OpenLiveLoadingContract.Model> modelProvider;

  private final Provider<OpenLiveLoadingContract.View> rootViewProvider;

  private final Provider<RxErrorHandler> mErrorHandlerProvider;

  private final Provider<Application> mApplicationProvider;

  private final Provider<ImageLoader> mImageLoaderProvider;

  private final Provider<AppManager> mAppManagerProvider;

  public OpenLiveLoadingPresenter_Factory(
      Provider<OpenLiveLoadingContract.Model> modelProvider,
      Provider<OpenLiveLoadingContract.View> rootViewProvider,
      Provider<RxErrorHandler> mErrorHandlerProvider,
      Provider<Application> mApplicationProvider,
      Provider<ImageLoader> mImageLoaderProvider,
      Provider<AppManager> mAppManagerProvider) {
    this.modelProvider = modelProvider;
    this.rootViewProvider = rootViewProvider;
    this.mErrorHandlerProvider = mErrorHandlerProvider;
    this.mApplicationProvider = mApplicationProvider;
    this.mImageLoaderProvider = mImageLoaderProvider;
    this.mAppManagerProvider = mAppManagerProvider;
  }

  @Override
  public OpenLiveLoadingPresenter get() {
    // Model and view are obtained before the presenter exists and passed together, so the
    // constructor has both; the four field values arrive afterwards and are still null inside the
    // constructor.
    OpenLiveLoadingPresenter instance =
        new OpenLiveLoadingPresenter(modelProvider.get(), rootViewProvider.get());
    // If any provider below throws, the exception propagates out of get() and the partly injected
    // presenter is never returned.
    OpenLiveLoadingPresenter_MembersInjector.injectMErrorHandler(
        instance, mErrorHandlerProvider.get());
    OpenLiveLoadingPresenter_MembersInjector.injectMApplication(
        instance, mApplicationProvider.get());
    OpenLiveLoadingPresenter_MembersInjector.injectMImageLoader(
        instance, mImageLoaderProvider.get());
    OpenLiveLoadingPresenter_MembersInjector.injectMAppManager(
        instance, mAppManagerProvider.get());
    return instance;
  }

  public static OpenLiveLoadingPresenter_Factory create(
      Provider<OpenLiveLoadingContract.Model> modelProvider,
      Provider<OpenLiveLoadingContract.View> rootViewProvider,
      Provider<RxErrorHandler> mErrorHandlerProvider,
      Provider<Application> mApplicationProvider,
      Provider<ImageLoader> mImageLoaderProvider,
      Provider<AppManager> mAppManagerProvider) {
    return new OpenLiveLoadingPresenter_Factory(
        modelProvider,
        rootViewProvider,
        mErrorHandlerProvider,
        mApplicationProvider,
        mImageLoaderProvider,
        mAppManagerProvider);
  }

  /**
   * Returns a presenter with mErrorHandler, mApplication, mImageLoader and mAppManager unset;
   * using it without injecting them leaves those fields null.
   */
  public static OpenLiveLoadingPresenter newInstance(
      OpenLiveLoadingContract.Model model, OpenLiveLoadingContract.View rootView) {
    return new OpenLiveLoadingPresenter(model, rootView);
  }
}
