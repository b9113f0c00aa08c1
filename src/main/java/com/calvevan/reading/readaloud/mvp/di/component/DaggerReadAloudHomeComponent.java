/*
 * Builds the object graph for the read-aloud home activity. The module supplies the contract view
 * and wraps the model, the AppComponent provides the app-wide services, and inject gives the
 * assembled presenter to the activity. The required order is builder, both setters, build, then
 * inject. The constructor wires all providers once. Each DoubleCheck provider creates its object
 * on its first get and keeps returning that object.
 */
package com.calvevan.reading.readaloud.mvp.di.component;

import android.app.Application;

import com.calvevan.reading.readaloud.mvp.di.module.ReadAloudHomeModule;
import com.calvevan.reading.readaloud.mvp.di.module.ReadAloudHomeModule_ProvideReadAloudHomeModelFactory;
import com.calvevan.reading.readaloud.mvp.di.module.ReadAloudHomeModule_ProvideReadAloudHomeViewFactory;
import com.calvevan.reading.readaloud.mvp.activity.ReadAloudHomeActivity;
import com.calvevan.reading.readaloud.mvp.activity.ReadAloudHomeActivity_MembersInjector;
import com.calvevan.reading.readaloud.mvp.contract.ReadAloudHomeContract;
import com.calvevan.reading.readaloud.mvp.model.ReadAloudHomeModel;
import com.calvevan.reading.readaloud.mvp.model.ReadAloudHomeModel_Factory;
import com.calvevan.reading.readaloud.mvp.presenter.ReadAloudHomePresenter;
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
 * The component for ReadAloudHomeComponent, in the shape Dagger 2.24 generates it. Everything the module and
 * the classes mark @ActivityScope (model, view, presenter) is wrapped in DoubleCheck, so one graph gives
 * one instance of each; the AppComponent objects are fetched from it on each get(). The presenter
 * is built as its @Inject constructor and fields ask (no ReadAloudHomePresenter_Factory was generated).
 */
public final class DaggerReadAloudHomeComponent implements ReadAloudHomeComponent {
  /**
   * Every Provider field is set once in initialize and not reassigned.
   */
  private Provider<IRepositoryManager> repositoryManagerProvider;

  private Provider<Gson> gsonProvider;

  private Provider<Application> applicationProvider;

  private Provider<ReadAloudHomeModel> readAloudHomeModelProvider;

  private Provider<ReadAloudHomeContract.Model> provideReadAloudHomeModelProvider;

  private Provider<ReadAloudHomeContract.View> provideReadAloudHomeViewProvider;

  private Provider<RxErrorHandler> rxErrorHandlerProvider;

  private Provider<ImageLoader> imageLoaderProvider;

  private Provider<AppManager> appManagerProvider;

  private Provider<ReadAloudHomePresenter> readAloudHomePresenterProvider;

  /**
   * The constructor is private, so instances come only from Builder.build.
   */
  private DaggerReadAloudHomeComponent(ReadAloudHomeModule readAloudHomeModuleParam, AppComponent appComponentParam) {
    initialize(readAloudHomeModuleParam, appComponentParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final ReadAloudHomeModule readAloudHomeModuleParam, final AppComponent appComponentParam) {
    // Each get goes back to the AppComponent through these method references; nothing is stored
    // here.
    this.repositoryManagerProvider = appComponentParam::repositoryManager;
    this.gsonProvider = appComponentParam::gson;
    this.applicationProvider = appComponentParam::application;
    // The concrete model is cached, so the contract-model provider below wraps this single
    // instance.
    this.readAloudHomeModelProvider =
        DoubleCheck.provider(
            ReadAloudHomeModel_Factory.create(repositoryManagerProvider, gsonProvider, applicationProvider));
    // This line depends on readAloudHomeModelProvider already being assigned, because the factory
    // takes that provider object now.
    this.provideReadAloudHomeModelProvider =
        DoubleCheck.provider(
            ReadAloudHomeModule_ProvideReadAloudHomeModelFactory.create(readAloudHomeModuleParam, readAloudHomeModelProvider));
    // The view comes from the module alone. Caching it keeps one view per component.
    this.provideReadAloudHomeViewProvider =
        DoubleCheck.provider(ReadAloudHomeModule_ProvideReadAloudHomeViewFactory.create(readAloudHomeModuleParam));
    this.rxErrorHandlerProvider = appComponentParam::rxErrorHandler;
    this.imageLoaderProvider = appComponentParam::imageLoader;
    this.appManagerProvider = appComponentParam::appManager;
    // Cached, so one component hands the same presenter to every inject call. A fresh component
    // gives a fresh presenter.
    this.readAloudHomePresenterProvider = DoubleCheck.provider(this::newReadAloudHomePresenter);
  }

  /**
   * Only model and view are constructor arguments. The four app services are set afterwards and
   * are missing while the constructor runs.
   */
  private ReadAloudHomePresenter newReadAloudHomePresenter() {
    ReadAloudHomePresenter instance =
        new ReadAloudHomePresenter(provideReadAloudHomeModelProvider.get(), provideReadAloudHomeViewProvider.get());
    instance.setMErrorHandler(rxErrorHandlerProvider.get());
    instance.setMApplication(applicationProvider.get());
    instance.setMImageLoader(imageLoaderProvider.get());
    instance.setMAppManager(appManagerProvider.get());
    return instance;
  }

  @Override
  public void inject(ReadAloudHomeActivity activity) {
    // A new members injector is built per call, but it draws from the same cached presenter
    // provider.
    ReadAloudHomeActivity_MembersInjector.create(readAloudHomePresenterProvider).injectMembers(activity);
  }

  public static final class Builder {
    private ReadAloudHomeModule readAloudHomeModule;

    private AppComponent appComponent;

    private Builder() {}

    public Builder readAloudHomeModule(ReadAloudHomeModule readAloudHomeModule) {
      // A null argument fails immediately here, before build is reached.
      this.readAloudHomeModule = Preconditions.checkNotNull(readAloudHomeModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    /** Both the module (it carries the view) and the AppComponent must have been set. */
    public ReadAloudHomeComponent build() {
      // A setter left uncalled makes checkBuilderRequirement throw IllegalStateException with the
      // class name.
      Preconditions.checkBuilderRequirement(readAloudHomeModule, ReadAloudHomeModule.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerReadAloudHomeComponent(readAloudHomeModule, appComponent);
    }
  }
}
