/*
 * Wires the object graph for AboutUsActivity. AppComponent accessors are handed on as method
 * references, and newAboutUsPresenter builds the presenter. The Builder checks both inputs,
 * initialize assigns the providers in dependency order, and inject passes the activity the cached
 * presenter, creating it, its model and its view on the first call.
 */
package com.calvevan.lib.reading.di.component;

import android.app.Application;

import com.calvevan.lib.reading.di.module.AboutUsModule;
import com.calvevan.lib.reading.di.module.AboutUsModule_ProvideAboutUsModelFactory;
import com.calvevan.lib.reading.di.module.AboutUsModule_ProvideAboutUsViewFactory;
import com.calvevan.lib.reading.mvp.activity.AboutUsActivity;
import com.calvevan.lib.reading.mvp.contract.AboutUsContract;
import com.calvevan.lib.reading.mvp.model.AboutUsModel;
import com.calvevan.lib.reading.mvp.model.AboutUsModel_Factory;
import com.calvevan.lib.reading.mvp.presenter.AboutUsPresenter;
import com.google.gson.Gson;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * The component for AboutUsComponent, in the shape Dagger 2.24 generates it. Everything the module and
 * the classes mark @ActivityScope (model, view, presenter) is wrapped in DoubleCheck, so one graph gives
 * one instance of each; the AppComponent objects are fetched from it on each get(). The presenter
 * is built as its @Inject constructor and fields ask (no AboutUsPresenter_Factory was generated).
 */
public final class DaggerAboutUsComponent implements AboutUsComponent {
  private Provider<IRepositoryManager> repositoryManagerProvider;

  private Provider<Gson> gsonProvider;

  private Provider<Application> applicationProvider;

  private Provider<AboutUsModel> aboutUsModelProvider;

  private Provider<AboutUsContract.Model> provideAboutUsModelProvider;

  private Provider<AboutUsContract.View> provideAboutUsViewProvider;

  private Provider<RxErrorHandler> rxErrorHandlerProvider;

  private Provider<ImageLoader> imageLoaderProvider;

  private Provider<AppManager> appManagerProvider;

  private Provider<AboutUsPresenter> aboutUsPresenterProvider;

  /**
   * Only Builder.build calls this, after both inputs have been checked.
   */
  private DaggerAboutUsComponent(AboutUsModule aboutUsModuleParam, AppComponent appComponentParam) {
    initialize(aboutUsModuleParam, appComponentParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final AboutUsModule aboutUsModuleParam, final AppComponent appComponentParam) {
    // Each method reference is a Provider that calls the accessor on every get(); nothing is
    // cached, and the result is passed on as returned.
    this.repositoryManagerProvider = appComponentParam::repositoryManager;
    this.gsonProvider = appComponentParam::gson;
    this.applicationProvider = appComponentParam::application;
    // Assigned after the three providers it reads, since the factory keeps whatever provider
    // references it is given at this point.
    this.aboutUsModelProvider =
        DoubleCheck.provider(
            AboutUsModel_Factory.create(repositoryManagerProvider, gsonProvider, applicationProvider));
    this.provideAboutUsModelProvider =
        DoubleCheck.provider(
            AboutUsModule_ProvideAboutUsModelFactory.create(aboutUsModuleParam, aboutUsModelProvider));
    this.provideAboutUsViewProvider =
        DoubleCheck.provider(AboutUsModule_ProvideAboutUsViewFactory.create(aboutUsModuleParam));
    this.rxErrorHandlerProvider = appComponentParam::rxErrorHandler;
    this.imageLoaderProvider = appComponentParam::imageLoader;
    this.appManagerProvider = appComponentParam::appManager;
    // The method reference defers newAboutUsPresenter until the first get(), and DoubleCheck makes
    // it run at most once per component.
    this.aboutUsPresenterProvider = DoubleCheck.provider(this::newAboutUsPresenter);
  }

  /**
   * Gets the model and view first through their cached providers, then sets the four remaining
   * dependencies through setters.
   */
  private AboutUsPresenter newAboutUsPresenter() {
    AboutUsPresenter instance =
        new AboutUsPresenter(provideAboutUsModelProvider.get(), provideAboutUsViewProvider.get());
    // These are set after the constructor returns, so the constructor itself cannot use the error
    // handler, application, image loader or app manager.
    instance.setMErrorHandler(rxErrorHandlerProvider.get());
    instance.setMApplication(applicationProvider.get());
    instance.setMImageLoader(imageLoaderProvider.get());
    instance.setMAppManager(appManagerProvider.get());
    return instance;
  }

  @Override
  public void inject(AboutUsActivity activity) {
    // Each inject on this component gives the same presenter instance.
    com.jess.arms.base.BaseActivity_MembersInjector.injectMPresenter(activity, aboutUsPresenterProvider.get());
  }

  public static final class Builder {
    private AboutUsModule aboutUsModule;

    private AppComponent appComponent;

    private Builder() {}

    /**
     * A null argument throws NullPointerException at once; calling a setter again replaces the
     * earlier value.
     */
    public Builder aboutUsModule(AboutUsModule aboutUsModule) {
      this.aboutUsModule = Preconditions.checkNotNull(aboutUsModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    /** Both the module (it carries the view) and the AppComponent must have been set. */
    public AboutUsComponent build() {
      // An unset input throws IllegalStateException naming its class.
      Preconditions.checkBuilderRequirement(aboutUsModule, AboutUsModule.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerAboutUsComponent(aboutUsModule, appComponent);
    }
  }
}
