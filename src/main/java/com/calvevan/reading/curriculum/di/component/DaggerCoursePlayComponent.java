/*
 * Wires the objects CoursePlayActivity needs and puts its presenter in place. The Builder takes
 * the CoursePlayModule and the AppComponent, and build checks both before running initialize.
 * initialize only assembles providers, so nothing is created until inject. inject asks the
 * presenter provider once, and that first request builds the model, the view and the presenter
 * through their factories. The shared services come from the AppComponent adapters at the bottom.
 * Calls go in the order builder(), coursePlayModule, appComponent, build, inject.
 */
package com.calvevan.reading.curriculum.di.component;

import android.app.Application;

import com.calvevan.reading.curriculum.di.module.CoursePlayModule;
import com.calvevan.reading.curriculum.di.module.CoursePlayModule_ProvideCoursePlayModelFactory;
import com.calvevan.reading.curriculum.di.module.CoursePlayModule_ProvideCoursePlayViewFactory;
import com.calvevan.reading.curriculum.mvp.activity.CoursePlayActivity;
import com.calvevan.reading.curriculum.mvp.activity.CoursePlayActivity_MembersInjector;
import com.calvevan.reading.curriculum.mvp.contract.CoursePlayContract;
import com.calvevan.reading.curriculum.mvp.model.CoursePlayModel;
import com.calvevan.reading.curriculum.mvp.model.CoursePlayModel_Factory;
import com.calvevan.reading.curriculum.mvp.presenter.CoursePlayPresenter;
import com.calvevan.reading.curriculum.mvp.presenter.CoursePlayPresenter_Factory;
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
 * The component for CoursePlayComponent, in the shape Dagger 2.24 generates it. Everything the
 * module marks @ActivityScope (model, view, presenter) is wrapped in DoubleCheck, so one graph
 * gives one instance of each; the AppComponent objects are fetched from it on each get().
 */
public final class DaggerCoursePlayComponent implements CoursePlayComponent {
  /**
   * Each provider field is set once in initialize and is then read only when building later
   * providers and in inject.
   */
  private Provider<IRepositoryManager> repositoryManagerProvider;

  private Provider<Gson> gsonProvider;

  private Provider<Application> applicationProvider;

  private Provider<CoursePlayModel> coursePlayModelProvider;

  private Provider<CoursePlayContract.Model> provideCoursePlayModelProvider;

  private Provider<CoursePlayContract.View> provideCoursePlayViewProvider;

  private Provider<RxErrorHandler> rxErrorHandlerProvider;

  private Provider<ImageLoader> imageLoaderProvider;

  private Provider<AppManager> appManagerProvider;

  private Provider<CoursePlayPresenter> coursePlayPresenterProvider;

  private DaggerCoursePlayComponent(
      CoursePlayModule coursePlayModuleParam, AppComponent appComponentParam) {

    // All wiring happens here at construction. The module and the AppComponent are not kept as
    // fields of their own, only through the providers built from them.
    initialize(coursePlayModuleParam, appComponentParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(
      final CoursePlayModule coursePlayModuleParam,
      final AppComponent appComponentParam) {
    // Every provider is assigned before it is passed to a factory below. create receives the
    // field's value at that moment, so moving a line after its first use would hand the factory
    // null.
    this.repositoryManagerProvider =
        new com_jess_arms_di_component_AppComponent_repositoryManager(appComponentParam);
    this.gsonProvider = new com_jess_arms_di_component_AppComponent_gson(appComponentParam);
    this.applicationProvider =
        new com_jess_arms_di_component_AppComponent_application(appComponentParam);
    // The concrete model is built from the repository manager, Gson and Application.
    this.coursePlayModelProvider =
        DoubleCheck.provider(
            CoursePlayModel_Factory.create(
                repositoryManagerProvider, gsonProvider, applicationProvider));
    // The module's model method receives the concrete model provider and supplies the
    // contract-typed model that the presenter asks for.
    this.provideCoursePlayModelProvider =
        DoubleCheck.provider(
            CoursePlayModule_ProvideCoursePlayModelFactory.create(
                coursePlayModuleParam, coursePlayModelProvider));
    // This factory takes no other provider, so the view depends on nothing but the module.
    this.provideCoursePlayViewProvider =
        DoubleCheck.provider(
            CoursePlayModule_ProvideCoursePlayViewFactory.create(
                coursePlayModuleParam));
    this.rxErrorHandlerProvider =
        new com_jess_arms_di_component_AppComponent_rxErrorHandler(appComponentParam);
    this.imageLoaderProvider =
        new com_jess_arms_di_component_AppComponent_imageLoader(appComponentParam);
    this.appManagerProvider =
        new com_jess_arms_di_component_AppComponent_appManager(appComponentParam);
    // The six providers must stay in the order of the presenter factory's parameters: model, view,
    // error handler, application, image loader, app manager.
    this.coursePlayPresenterProvider =
        DoubleCheck.provider(
            CoursePlayPresenter_Factory.create(
                provideCoursePlayModelProvider,
                provideCoursePlayViewProvider,
                rxErrorHandlerProvider,
                applicationProvider,
                imageLoaderProvider,
                appManagerProvider));
  }

  @Override
  public void inject(CoursePlayActivity activity) {
    injectCoursePlayActivity(activity);
  }

  /**
   * Each inject calls get on the presenter provider. The first call creates the presenter along
   * with its model and view. Later calls, even for another activity instance, return that same
   * presenter. It is stored in the mPresenter field declared by BaseActivity.
   */
  private CoursePlayActivity injectCoursePlayActivity(CoursePlayActivity instance) {
    com.jess.arms.base.BaseActivity_MembersInjector.injectMPresenter(
        instance, coursePlayPresenterProvider.get());
    return instance;
  }

  public static final class Builder {
    private CoursePlayModule coursePlayModule;

    private AppComponent appComponent;

    private Builder() {}

    /**
     * A null module throws here at once rather than at build, and calling this again replaces the
     * earlier module.
     */
    public Builder coursePlayModule(CoursePlayModule coursePlayModule) {
      this.coursePlayModule = Preconditions.checkNotNull(coursePlayModule);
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
    public CoursePlayComponent build() {
      // An unset requirement fails with an exception naming the missing class.
      Preconditions.checkBuilderRequirement(coursePlayModule, CoursePlayModule.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      // Each build makes a separate component, so each has its own scoped instances.
      return new DaggerCoursePlayComponent(coursePlayModule, appComponent);
    }
  }

  /**
   * Adapts the AppComponent's repositoryManager method to a Provider for the model factory. A null
   * result throws a NullPointerException carrying the message below.
   */
  private static class com_jess_arms_di_component_AppComponent_repositoryManager
      implements Provider<IRepositoryManager> {
    private final AppComponent appComponent;

    com_jess_arms_di_component_AppComponent_repositoryManager(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public IRepositoryManager get() {
      return Preconditions.checkNotNull(
          appComponent.repositoryManager(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Feeds Gson to the model factory, with the same null check.
   */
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

  /**
   * Application goes to both the model and the presenter.
   */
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
   * Supplies the error handler passed to the presenter.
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

  /**
   * Supplies the image loader passed to the presenter.
   */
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

  /**
   * Supplies the AppManager, the last presenter argument.
   */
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
