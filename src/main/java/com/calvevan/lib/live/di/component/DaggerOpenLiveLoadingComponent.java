/*
 * Builds the object graph for OpenLiveLoadingActivity. The Builder collects the module and the
 * AppComponent, the constructor wires every provider once in initialize, and inject hands the
 * activity its presenter. The model, the contract model, the view and the presenter are each
 * cached by DoubleCheck, so each is created on first use and then shared for the life of this
 * component object. The repository manager, Gson, Application, error handler, image loader and app
 * manager come from the AppComponent through small adapter classes that ask it again on every
 * get() and reject null.
 */
package com.calvevan.lib.live.di.component;

import android.app.Application;

import com.calvevan.lib.live.di.module.OpenLiveLoadingModule;
import com.calvevan.lib.live.di.module.OpenLiveLoadingModule_ProvideOpenLiveLoadingModelFactory;
import com.calvevan.lib.live.di.module.OpenLiveLoadingModule_ProvideOpenLiveLoadingViewFactory;
import com.calvevan.lib.live.mvp.activity.OpenLiveLoadingActivity;
import com.calvevan.lib.live.mvp.activity.OpenLiveLoadingActivity_MembersInjector;
import com.calvevan.lib.live.mvp.contract.OpenLiveLoadingContract;
import com.calvevan.lib.live.mvp.model.OpenLiveLoadingModel;
import com.calvevan.lib.live.mvp.model.OpenLiveLoadingModel_Factory;
import com.calvevan.lib.live.mvp.presenter.OpenLiveLoadingPresenter;
import com.calvevan.lib.live.mvp.presenter.OpenLiveLoadingPresenter_Factory;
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
 * The component for OpenLiveLoadingComponent, in the shape Dagger 2.24 generates it. Everything the
 * module marks @ActivityScope (model, view, presenter) is wrapped in DoubleCheck, so one graph
 * gives one instance of each; the AppComponent objects are fetched from it on each get().
 */
public final class DaggerOpenLiveLoadingComponent implements OpenLiveLoadingComponent {
  /**
   * Each provider field is assigned only in initialize and is read afterwards.
   */
  private Provider<IRepositoryManager> repositoryManagerProvider;

  private Provider<Gson> gsonProvider;

  private Provider<Application> applicationProvider;

  /**
   * The concrete model, built from the repository manager, Gson and Application; the module method
   * below receives it.
   */
  private Provider<OpenLiveLoadingModel> openLiveLoadingModelProvider;

  /**
   * What the presenter sees as its model: the module's return value for the cached concrete model,
   * which is itself cached.
   */
  private Provider<OpenLiveLoadingContract.Model> provideOpenLiveLoadingModelProvider;

  private Provider<OpenLiveLoadingContract.View> provideOpenLiveLoadingViewProvider;

  private Provider<RxErrorHandler> rxErrorHandlerProvider;

  private Provider<ImageLoader> imageLoaderProvider;

  private Provider<AppManager> appManagerProvider;

  private Provider<OpenLiveLoadingPresenter> openLiveLoadingPresenterProvider;

  /**
   * Private: instances come only from Builder.build, which has already checked both arguments.
   */
  private DaggerOpenLiveLoadingComponent(
      OpenLiveLoadingModule openLiveLoadingModuleParam, AppComponent appComponentParam) {

    initialize(openLiveLoadingModuleParam, appComponentParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Assignments run in dependency order because each factory keeps the providers it is given;
   * creating a factory before its inputs are assigned would store null. Nothing is created here
   * except providers, and the first get() builds the objects.
   */
  @SuppressWarnings("unchecked")
  private void initialize(
      final OpenLiveLoadingModule openLiveLoadingModuleParam,
      final AppComponent appComponentParam) {
    this.repositoryManagerProvider =
        new com_jess_arms_di_component_AppComponent_repositoryManager(appComponentParam);
    this.gsonProvider = new com_jess_arms_di_component_AppComponent_gson(appComponentParam);
    this.applicationProvider =
        new com_jess_arms_di_component_AppComponent_application(appComponentParam);
    // The model receives the three AppComponent-backed providers rather than their values, so the
    // AppComponent is asked for them only when the model is first built.
    this.openLiveLoadingModelProvider =
        DoubleCheck.provider(
            OpenLiveLoadingModel_Factory.create(
                repositoryManagerProvider, gsonProvider, applicationProvider));
    this.provideOpenLiveLoadingModelProvider =
        DoubleCheck.provider(
            OpenLiveLoadingModule_ProvideOpenLiveLoadingModelFactory.create(
                openLiveLoadingModuleParam, openLiveLoadingModelProvider));
    // The view comes from the module alone, so the module passed to the builder decides which view
    // the presenter drives.
    this.provideOpenLiveLoadingViewProvider =
        DoubleCheck.provider(
            OpenLiveLoadingModule_ProvideOpenLiveLoadingViewFactory.create(
                openLiveLoadingModuleParam));
    this.rxErrorHandlerProvider =
        new com_jess_arms_di_component_AppComponent_rxErrorHandler(appComponentParam);
    this.imageLoaderProvider =
        new com_jess_arms_di_component_AppComponent_imageLoader(appComponentParam);
    this.appManagerProvider =
        new com_jess_arms_di_component_AppComponent_appManager(appComponentParam);
    // The presenter shares applicationProvider with the model, so both receive whatever the
    // AppComponent returns as Application.
    this.openLiveLoadingPresenterProvider =
        DoubleCheck.provider(
            OpenLiveLoadingPresenter_Factory.create(
                provideOpenLiveLoadingModelProvider,
                provideOpenLiveLoadingViewProvider,
                rxErrorHandlerProvider,
                applicationProvider,
                imageLoaderProvider,
                appManagerProvider));
  }

  @Override
  public void inject(OpenLiveLoadingActivity activity) {
    // The first inject builds the presenter and, through it, the model and the view; a later
    // inject on the same component gets the same presenter.
    injectOpenLiveLoadingActivity(activity);
  }

  private OpenLiveLoadingActivity injectOpenLiveLoadingActivity(OpenLiveLoadingActivity instance) {
    com.jess.arms.base.BaseActivity_MembersInjector.injectMPresenter(
        instance, openLiveLoadingPresenterProvider.get());
    return instance;
  }

  /**
   * The setters can be called in any order and more than once, and the last value is kept. A null
   * argument throws NullPointerException at once.
   */
  public static final class Builder {
    private OpenLiveLoadingModule openLiveLoadingModule;

    private AppComponent appComponent;

    private Builder() {}

    public Builder openLiveLoadingModule(OpenLiveLoadingModule openLiveLoadingModule) {
      this.openLiveLoadingModule = Preconditions.checkNotNull(openLiveLoadingModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    /**
     * Both the module (it carries the view) and the AppComponent must have been set; there is no
     * default for either.
     */
    public OpenLiveLoadingComponent build() {
      // A setter that was never called leaves its field null, and this throws
      // IllegalStateException naming that class.
      Preconditions.checkBuilderRequirement(openLiveLoadingModule, OpenLiveLoadingModule.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerOpenLiveLoadingComponent(openLiveLoadingModule, appComponent);
    }
  }

  /**
   * One of six adapters with the same shape: each keeps the AppComponent and forwards get() to one
   * accessor.
   */
  private static class com_jess_arms_di_component_AppComponent_repositoryManager
      implements Provider<IRepositoryManager> {
    private final AppComponent appComponent;

    com_jess_arms_di_component_AppComponent_repositoryManager(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public IRepositoryManager get() {
      // Nothing is cached: every get() calls the AppComponent again, and a null result throws
      // NullPointerException with this message.
      return Preconditions.checkNotNull(
          appComponent.repositoryManager(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class com_jess_arms_di_component_AppComponent_gson implements Provider<Gson> {
    private final AppComponent appComponent;

    com_jess_arms_di_component_AppComponent_gson(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Gson get() {
      return Preconditions.checkNotNull(
          appComponent.gson(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class com_jess_arms_di_component_AppComponent_application
      implements Provider<Application> {
    private final AppComponent appComponent;

    com_jess_arms_di_component_AppComponent_application(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Application get() {
      return Preconditions.checkNotNull(
          appComponent.application(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Works like the adapters above, for the error handler; the presenter is its only user here.
   */
  private static class com_jess_arms_di_component_AppComponent_rxErrorHandler
      implements Provider<RxErrorHandler> {
    private final AppComponent appComponent;

    com_jess_arms_di_component_AppComponent_rxErrorHandler(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public RxErrorHandler get() {
      return Preconditions.checkNotNull(
          appComponent.rxErrorHandler(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class com_jess_arms_di_component_AppComponent_imageLoader
      implements Provider<ImageLoader> {
    private final AppComponent appComponent;

    com_jess_arms_di_component_AppComponent_imageLoader(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ImageLoader get() {
      return Preconditions.checkNotNull(
          appComponent.imageLoader(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class com_jess_arms_di_component_AppComponent_appManager
      implements Provider<AppManager> {
    private final AppComponent appComponent;

    com_jess_arms_di_component_AppComponent_appManager(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AppManager get() {
      return Preconditions.checkNotNull(
          appComponent.appManager(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
