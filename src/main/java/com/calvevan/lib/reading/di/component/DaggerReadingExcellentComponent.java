/*
 * Builds the dependency graph for the reading excellent activity: Builder gathers a
 * ReadingExcellentModule and an AppComponent, the private constructor calls initialize once to set
 * every provider field, and inject hands the activity its presenter. The AppComponent's repository
 * manager, Gson and application feed the concrete model; the module exposes it as the contract
 * model and also supplies the view. The presenter takes model and view in its constructor and
 * receives error handler, application, image loader and app manager through setters. Provider
 * fields are assigned only in initialize and read afterwards by newReadingExcellentPresenter and
 * inject.
 */
package com.calvevan.lib.reading.di.component;

import android.app.Application;

import com.calvevan.lib.reading.di.module.ReadingExcellentModule;
import com.calvevan.lib.reading.di.module.ReadingExcellentModule_ProvideReadingExcellentModelFactory;
import com.calvevan.lib.reading.di.module.ReadingExcellentModule_ProvideReadingExcellentViewFactory;
import com.calvevan.lib.reading.mvp.activity.ReadingExcellentActivity;
import com.calvevan.lib.reading.mvp.activity.ReadingExcellentActivity_MembersInjector;
import com.calvevan.lib.reading.mvp.contract.ReadingExcellentContract;
import com.calvevan.lib.reading.mvp.model.ReadingExcellentModel;
import com.calvevan.lib.reading.mvp.model.ReadingExcellentModel_Factory;
import com.calvevan.lib.reading.mvp.presenter.ReadingExcellentPresenter;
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
 * The component for ReadingExcellentComponent, in the shape Dagger 2.24 generates it. Everything the module and
 * the classes mark @ActivityScope (model, view, presenter) is wrapped in DoubleCheck, so one graph gives
 * one instance of each; the AppComponent objects are fetched from it on each get(). The presenter
 * is built as its @Inject constructor and fields ask (no ReadingExcellentPresenter_Factory was generated).
 */
public final class DaggerReadingExcellentComponent implements ReadingExcellentComponent {
  /**
   * Bound method references on the AppComponent; keeping them here keeps that AppComponent alive
   * as long as this component is.
   */
  private Provider<IRepositoryManager> repositoryManagerProvider;

  private Provider<Gson> gsonProvider;

  private Provider<Application> applicationProvider;

  private Provider<ReadingExcellentModel> readingExcellentModelProvider;

  /**
   * The contract-typed model provider; the presenter is built from this one, while the concrete
   * provider above only feeds the module.
   */
  private Provider<ReadingExcellentContract.Model> provideReadingExcellentModelProvider;

  private Provider<ReadingExcellentContract.View> provideReadingExcellentViewProvider;

  private Provider<RxErrorHandler> rxErrorHandlerProvider;

  private Provider<ImageLoader> imageLoaderProvider;

  private Provider<AppManager> appManagerProvider;

  private Provider<ReadingExcellentPresenter> readingExcellentPresenterProvider;

  private DaggerReadingExcellentComponent(ReadingExcellentModule readingExcellentModuleParam, AppComponent appComponentParam) {
    initialize(readingExcellentModuleParam, appComponentParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final ReadingExcellentModule readingExcellentModuleParam, final AppComponent appComponentParam) {
    this.repositoryManagerProvider = appComponentParam::repositoryManager;
    this.gsonProvider = appComponentParam::gson;
    this.applicationProvider = appComponentParam::application;
    // create receives the current values of the three AppComponent provider fields, which is why
    // they are assigned on the lines just before.
    this.readingExcellentModelProvider =
        DoubleCheck.provider(
            ReadingExcellentModel_Factory.create(repositoryManagerProvider, gsonProvider, applicationProvider));
    // Wraps the module's provide method around the cached concrete model, so the module always
    // sees the one ReadingExcellentModel of this component.
    this.provideReadingExcellentModelProvider =
        DoubleCheck.provider(
            ReadingExcellentModule_ProvideReadingExcellentModelFactory.create(readingExcellentModuleParam, readingExcellentModelProvider));
    // The only source of the view in this graph is the module passed to the builder.
    this.provideReadingExcellentViewProvider =
        DoubleCheck.provider(ReadingExcellentModule_ProvideReadingExcellentViewFactory.create(readingExcellentModuleParam));
    this.rxErrorHandlerProvider = appComponentParam::rxErrorHandler;
    this.imageLoaderProvider = appComponentParam::imageLoader;
    this.appManagerProvider = appComponentParam::appManager;
    // The method reference looks up the provider fields when first called, not now, so it works
    // whatever order they were assigned in.
    this.readingExcellentPresenterProvider = DoubleCheck.provider(this::newReadingExcellentPresenter);
  }

  /**
   * The model and view are present in the constructor; error handler, application, image loader
   * and app manager arrive only through the four setters that follow.
   */
  private ReadingExcellentPresenter newReadingExcellentPresenter() {
    ReadingExcellentPresenter instance =
        new ReadingExcellentPresenter(provideReadingExcellentModelProvider.get(), provideReadingExcellentViewProvider.get());
    instance.setMErrorHandler(rxErrorHandlerProvider.get());
    instance.setMApplication(applicationProvider.get());
    instance.setMImageLoader(imageLoaderProvider.get());
    instance.setMAppManager(appManagerProvider.get());
    return instance;
  }

  @Override
  public void inject(ReadingExcellentActivity activity) {
    // Each call builds a fresh members injector around the one cached presenter provider, so two
    // activities injected by the same component share a presenter.
    ReadingExcellentActivity_MembersInjector.create(readingExcellentPresenterProvider).injectMembers(activity);
  }

  public static final class Builder {
    private ReadingExcellentModule readingExcellentModule;

    private AppComponent appComponent;

    private Builder() {}

    public Builder readingExcellentModule(ReadingExcellentModule readingExcellentModule) {
      // A null argument throws NullPointerException right here, before build() is ever reached.
      this.readingExcellentModule = Preconditions.checkNotNull(readingExcellentModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    /** Both the module (it carries the view) and the AppComponent must have been set. */
    public ReadingExcellentComponent build() {
      // Throws IllegalStateException naming ReadingExcellentModule if its setter was not called;
      // the AppComponent check only runs after this one passes.
      Preconditions.checkBuilderRequirement(readingExcellentModule, ReadingExcellentModule.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerReadingExcellentComponent(readingExcellentModule, appComponent);
    }
  }
}
