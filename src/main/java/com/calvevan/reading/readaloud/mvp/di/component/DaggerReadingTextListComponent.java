/*
 * Builds the object graph for the reading-text list fragment. The module supplies the contract
 * view and wraps the model, the AppComponent provides the app-wide services, and inject puts the
 * assembled presenter into the fragment. Call builder, set the module and the AppComponent, build,
 * then inject. All providers are wired once during construction. Each DoubleCheck provider makes
 * its object on its first get and returns that object from then on.
 */
package com.calvevan.reading.readaloud.mvp.di.component;

import android.app.Application;

import com.calvevan.reading.readaloud.mvp.di.module.ReadingTextListModule;
import com.calvevan.reading.readaloud.mvp.di.module.ReadingTextListModule_ProvideReadingTextModelFactory;
import com.calvevan.reading.readaloud.mvp.di.module.ReadingTextListModule_ProvideReadingTextViewFactory;
import com.calvevan.reading.readaloud.mvp.fragment.ReadingTextListFragment;
import com.calvevan.reading.readaloud.mvp.fragment.ReadingTextListFragment_MembersInjector;
import com.calvevan.reading.readaloud.mvp.contract.ReadingTextListContract;
import com.calvevan.reading.readaloud.mvp.model.ReadingTextListModel;
import com.calvevan.reading.readaloud.mvp.model.ReadingTextListModel_Factory;
import com.calvevan.reading.readaloud.mvp.presenter.ReadingTextListPresenter;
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
 * The component for ReadingTextListComponent, in the shape Dagger 2.24 generates it. Everything the module and
 * the classes mark @FragmentScope (model, view, presenter) is wrapped in DoubleCheck, so one graph gives
 * one instance of each; the AppComponent objects are fetched from it on each get(). The presenter
 * is built as its @Inject constructor and fields ask (no ReadingTextListPresenter_Factory was generated).
 */
public final class DaggerReadingTextListComponent implements ReadingTextListComponent {
  /**
   * The Provider fields are filled once in initialize and then left unchanged.
   */
  private Provider<IRepositoryManager> repositoryManagerProvider;

  private Provider<Gson> gsonProvider;

  private Provider<Application> applicationProvider;

  private Provider<ReadingTextListModel> readingTextListModelProvider;

  private Provider<ReadingTextListContract.Model> provideReadingTextModelProvider;

  private Provider<ReadingTextListContract.View> provideReadingTextViewProvider;

  private Provider<RxErrorHandler> rxErrorHandlerProvider;

  private Provider<ImageLoader> imageLoaderProvider;

  private Provider<AppManager> appManagerProvider;

  private Provider<ReadingTextListPresenter> readingTextListPresenterProvider;

  /**
   * With the constructor private, Builder.build is the only way to create an instance.
   */
  private DaggerReadingTextListComponent(ReadingTextListModule readingTextListModuleParam, AppComponent appComponentParam) {
    initialize(readingTextListModuleParam, appComponentParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final ReadingTextListModule readingTextListModuleParam, final AppComponent appComponentParam) {
    // Method references: each get calls the AppComponent again rather than keeping a stored
    // result.
    this.repositoryManagerProvider = appComponentParam::repositoryManager;
    this.gsonProvider = appComponentParam::gson;
    this.applicationProvider = appComponentParam::application;
    // The concrete model is cached, so the contract-model provider below always wraps this one
    // model.
    this.readingTextListModelProvider =
        DoubleCheck.provider(
            ReadingTextListModel_Factory.create(repositoryManagerProvider, gsonProvider, applicationProvider));
    // readingTextListModelProvider must be assigned before this line, because the factory keeps
    // the provider passed in now.
    this.provideReadingTextModelProvider =
        DoubleCheck.provider(
            ReadingTextListModule_ProvideReadingTextModelFactory.create(readingTextListModuleParam, readingTextListModelProvider));
    // The view needs nothing beyond the module. Caching it gives every request in this component
    // the same view.
    this.provideReadingTextViewProvider =
        DoubleCheck.provider(ReadingTextListModule_ProvideReadingTextViewFactory.create(readingTextListModuleParam));
    this.rxErrorHandlerProvider = appComponentParam::rxErrorHandler;
    this.imageLoaderProvider = appComponentParam::imageLoader;
    this.appManagerProvider = appComponentParam::appManager;
    // Cached, so every inject on one component gets one shared presenter. A new component yields a
    // new presenter.
    this.readingTextListPresenterProvider = DoubleCheck.provider(this::newReadingTextListPresenter);
  }

  /**
   * The app services are set only after the constructor returns, so the presenter constructor sees
   * only model and view.
   */
  private ReadingTextListPresenter newReadingTextListPresenter() {
    ReadingTextListPresenter instance =
        new ReadingTextListPresenter(provideReadingTextModelProvider.get(), provideReadingTextViewProvider.get());
    instance.setMErrorHandler(rxErrorHandlerProvider.get());
    instance.setMApplication(applicationProvider.get());
    instance.setMImageLoader(imageLoaderProvider.get());
    instance.setMAppManager(appManagerProvider.get());
    return instance;
  }

  @Override
  public void inject(ReadingTextListFragment fragment) {
    // The members injector is new on each call, but it reads the same cached presenter provider.
    ReadingTextListFragment_MembersInjector.create(readingTextListPresenterProvider).injectMembers(fragment);
  }

  public static final class Builder {
    private ReadingTextListModule readingTextListModule;

    private AppComponent appComponent;

    private Builder() {}

    public Builder readingTextListModule(ReadingTextListModule readingTextListModule) {
      // Null is rejected here at once rather than surfacing in build.
      this.readingTextListModule = Preconditions.checkNotNull(readingTextListModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    /** Both the module (it carries the view) and the AppComponent must have been set. */
    public ReadingTextListComponent build() {
      // checkBuilderRequirement throws IllegalStateException naming the class whose setter was
      // never called.
      Preconditions.checkBuilderRequirement(readingTextListModule, ReadingTextListModule.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerReadingTextListComponent(readingTextListModule, appComponent);
    }
  }
}
