/*
 * Builds the dependency graph for the user score list fragment: Builder takes a
 * ReadingUserScoreListModule and an AppComponent, the private constructor runs initialize once,
 * and inject puts the presenter into the fragment. Repository manager, Gson and application go
 * from the AppComponent into the concrete model; the module turns it into the contract model and
 * provides the view. Both reach the presenter's constructor, after which four further AppComponent
 * objects are given to it by setters. The provider fields are set together in initialize and only
 * read from then on, by newReadingUserScoreListPresenter and inject.
 */
package com.calvevan.lib.reading.di.component;

import android.app.Application;

import com.calvevan.lib.reading.di.module.ReadingUserScoreListModule;
import com.calvevan.lib.reading.di.module.ReadingUserScoreListModule_ProvideReadingUserScoreListModelFactory;
import com.calvevan.lib.reading.di.module.ReadingUserScoreListModule_ProvideReadingUserScoreListViewFactory;
import com.calvevan.lib.reading.mvp.fragment.ReadingUserScoreListFragment;
import com.calvevan.lib.reading.mvp.fragment.ReadingUserScoreListFragment_MembersInjector;
import com.calvevan.lib.reading.mvp.contract.ReadingUserScoreListContract;
import com.calvevan.lib.reading.mvp.model.ReadingUserScoreListModel;
import com.calvevan.lib.reading.mvp.model.ReadingUserScoreListModel_Factory;
import com.calvevan.lib.reading.mvp.presenter.ReadingUserScoreListPresenter;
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
 * The component for ReadingUserScoreListComponent, in the shape Dagger 2.24 generates it. Everything the module and
 * the classes mark @FragmentScope (model, view, presenter) is wrapped in DoubleCheck, so one graph gives
 * one instance of each; the AppComponent objects are fetched from it on each get(). The presenter
 * is built as its @Inject constructor and fields ask (no ReadingUserScoreListPresenter_Factory was generated).
 */
public final class DaggerReadingUserScoreListComponent implements ReadingUserScoreListComponent {
  /**
   * Like the other AppComponent providers, a bound method reference, so this component holds on to
   * the AppComponent it was built with.
   */
  private Provider<IRepositoryManager> repositoryManagerProvider;

  private Provider<Gson> gsonProvider;

  private Provider<Application> applicationProvider;

  private Provider<ReadingUserScoreListModel> readingUserScoreListModelProvider;

  /**
   * The contract-typed model provider is the one the presenter uses; the concrete provider above
   * exists to feed the module.
   */
  private Provider<ReadingUserScoreListContract.Model> provideReadingUserScoreListModelProvider;

  private Provider<ReadingUserScoreListContract.View> provideReadingUserScoreListViewProvider;

  private Provider<RxErrorHandler> rxErrorHandlerProvider;

  private Provider<ImageLoader> imageLoaderProvider;

  private Provider<AppManager> appManagerProvider;

  private Provider<ReadingUserScoreListPresenter> readingUserScoreListPresenterProvider;

  private DaggerReadingUserScoreListComponent(ReadingUserScoreListModule readingUserScoreListModuleParam, AppComponent appComponentParam) {
    initialize(readingUserScoreListModuleParam, appComponentParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final ReadingUserScoreListModule readingUserScoreListModuleParam, final AppComponent appComponentParam) {
    this.repositoryManagerProvider = appComponentParam::repositoryManager;
    this.gsonProvider = appComponentParam::gson;
    this.applicationProvider = appComponentParam::application;
    // The factory gets the AppComponent provider fields as they are now, so those three
    // assignments have to precede this one.
    this.readingUserScoreListModelProvider =
        DoubleCheck.provider(
            ReadingUserScoreListModel_Factory.create(repositoryManagerProvider, gsonProvider, applicationProvider));
    // Layers the module's provide method over the cached concrete model, so it always receives
    // this component's single ReadingUserScoreListModel.
    this.provideReadingUserScoreListModelProvider =
        DoubleCheck.provider(
            ReadingUserScoreListModule_ProvideReadingUserScoreListModelFactory.create(readingUserScoreListModuleParam, readingUserScoreListModelProvider));
    // The view is supplied by the module object from the builder and by nothing else in this
    // graph.
    this.provideReadingUserScoreListViewProvider =
        DoubleCheck.provider(ReadingUserScoreListModule_ProvideReadingUserScoreListViewFactory.create(readingUserScoreListModuleParam));
    this.rxErrorHandlerProvider = appComponentParam::rxErrorHandler;
    this.imageLoaderProvider = appComponentParam::imageLoader;
    this.appManagerProvider = appComponentParam::appManager;
    // Because the method reference reads the fields only on the first get(), its position here
    // does not depend on when the other providers were set.
    this.readingUserScoreListPresenterProvider = DoubleCheck.provider(this::newReadingUserScoreListPresenter);
  }

  /**
   * Inside its constructor the presenter already has model and view, but error handler,
   * application, image loader and app manager are set only by the four calls after it.
   */
  private ReadingUserScoreListPresenter newReadingUserScoreListPresenter() {
    ReadingUserScoreListPresenter instance =
        new ReadingUserScoreListPresenter(provideReadingUserScoreListModelProvider.get(), provideReadingUserScoreListViewProvider.get());
    instance.setMErrorHandler(rxErrorHandlerProvider.get());
    instance.setMApplication(applicationProvider.get());
    instance.setMImageLoader(imageLoaderProvider.get());
    instance.setMAppManager(appManagerProvider.get());
    return instance;
  }

  @Override
  public void inject(ReadingUserScoreListFragment fragment) {
    // The members injector is rebuilt on every call around the same cached presenter provider, so
    // every fragment injected by one component receives the same presenter.
    ReadingUserScoreListFragment_MembersInjector.create(readingUserScoreListPresenterProvider).injectMembers(fragment);
  }

  public static final class Builder {
    private ReadingUserScoreListModule readingUserScoreListModule;

    private AppComponent appComponent;

    private Builder() {}

    public Builder readingUserScoreListModule(ReadingUserScoreListModule readingUserScoreListModule) {
      // Passing null throws NullPointerException at this setter instead of surfacing in build().
      this.readingUserScoreListModule = Preconditions.checkNotNull(readingUserScoreListModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      // Like the module setter, a null AppComponent throws here.
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    /** Both the module (it carries the view) and the AppComponent must have been set. */
    public ReadingUserScoreListComponent build() {
      // Throws IllegalStateException naming ReadingUserScoreListModule if it was never set; the
      // AppComponent is checked only after this passes.
      Preconditions.checkBuilderRequirement(readingUserScoreListModule, ReadingUserScoreListModule.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerReadingUserScoreListComponent(readingUserScoreListModule, appComponent);
    }
  }
}
