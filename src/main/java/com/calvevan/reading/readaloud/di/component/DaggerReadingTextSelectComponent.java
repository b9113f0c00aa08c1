/*
 * Builds the object graph for the text-select activity. The module supplies the contract view and
 * wraps the model, the AppComponent supplies the app-wide services, and the presenter is assembled
 * from both and handed to the activity by inject. Use is builder, then set both the module and the
 * AppComponent, then build, then inject. initialize wires every provider once inside the
 * constructor. Each DoubleCheck provider creates its object on its first get and returns that same
 * object afterwards.
 */
package com.calvevan.reading.readaloud.di.component;

import android.app.Application;

import com.calvevan.reading.readaloud.di.module.ReadingTextSelectModule;
import com.calvevan.reading.readaloud.di.module.ReadingTextSelectModule_ProvideReadingTextSelectModelFactory;
import com.calvevan.reading.readaloud.di.module.ReadingTextSelectModule_ProvideReadingTextSelectViewFactory;
import com.calvevan.reading.readaloud.mvp.activity.ReadingTextSelectActivity;
import com.calvevan.reading.readaloud.mvp.activity.ReadingTextSelectActivity_MembersInjector;
import com.calvevan.reading.readaloud.mvp.contract.ReadingTextSelectContract;
import com.calvevan.reading.readaloud.mvp.model.ReadingTextSelectModel;
import com.calvevan.reading.readaloud.mvp.model.ReadingTextSelectModel_Factory;
import com.calvevan.reading.readaloud.mvp.presenter.ReadingTextSelectPresenter;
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
 * The component for ReadingTextSelectComponent, in the shape Dagger 2.24 generates it. Everything the module and
 * the classes mark @ActivityScope (model, view, presenter) is wrapped in DoubleCheck, so one graph gives
 * one instance of each; the AppComponent objects are fetched from it on each get(). The presenter
 * is built as its @Inject constructor and fields ask (no ReadingTextSelectPresenter_Factory was generated).
 */
public final class DaggerReadingTextSelectComponent implements ReadingTextSelectComponent {
  /**
   * Each Provider field is assigned once in initialize and never changed afterwards.
   */
  private Provider<IRepositoryManager> repositoryManagerProvider;

  private Provider<Gson> gsonProvider;

  private Provider<Application> applicationProvider;

  private Provider<ReadingTextSelectModel> readingTextSelectModelProvider;

  private Provider<ReadingTextSelectContract.Model> provideReadingTextSelectModelProvider;

  private Provider<ReadingTextSelectContract.View> provideReadingTextSelectViewProvider;

  private Provider<RxErrorHandler> rxErrorHandlerProvider;

  private Provider<ImageLoader> imageLoaderProvider;

  private Provider<AppManager> appManagerProvider;

  private Provider<ReadingTextSelectPresenter> readingTextSelectPresenterProvider;

  /**
   * The constructor is private, so Builder.build is the only way to get an instance.
   */
  private DaggerReadingTextSelectComponent(ReadingTextSelectModule readingTextSelectModuleParam, AppComponent appComponentParam) {
    initialize(readingTextSelectModuleParam, appComponentParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final ReadingTextSelectModule readingTextSelectModuleParam, final AppComponent appComponentParam) {
    // These are method references, not stored values, so each get asks the AppComponent again.
    this.repositoryManagerProvider = appComponentParam::repositoryManager;
    this.gsonProvider = appComponentParam::gson;
    this.applicationProvider = appComponentParam::application;
    // The concrete model is cached, so the contract-model provider below wraps this one instance.
    this.readingTextSelectModelProvider =
        DoubleCheck.provider(
            ReadingTextSelectModel_Factory.create(repositoryManagerProvider, gsonProvider, applicationProvider));
    // Order matters here: the factory is handed readingTextSelectModelProvider, which must already
    // be assigned, or it would receive null.
    this.provideReadingTextSelectModelProvider =
        DoubleCheck.provider(
            ReadingTextSelectModule_ProvideReadingTextSelectModelFactory.create(readingTextSelectModuleParam, readingTextSelectModelProvider));
    // The view depends only on the module. Caching it means every request within this component
    // gets the same view.
    this.provideReadingTextSelectViewProvider =
        DoubleCheck.provider(ReadingTextSelectModule_ProvideReadingTextSelectViewFactory.create(readingTextSelectModuleParam));
    this.rxErrorHandlerProvider = appComponentParam::rxErrorHandler;
    this.imageLoaderProvider = appComponentParam::imageLoader;
    this.appManagerProvider = appComponentParam::appManager;
    // Caching here means every inject on one component gets the same presenter. A new component
    // gives a new presenter.
    this.readingTextSelectPresenterProvider = DoubleCheck.provider(this::newReadingTextSelectPresenter);
  }

  /**
   * Model and view go through the constructor, but the four app services are set afterwards. They
   * are therefore not available inside the presenter's constructor.
   */
  private ReadingTextSelectPresenter newReadingTextSelectPresenter() {
    ReadingTextSelectPresenter instance =
        new ReadingTextSelectPresenter(provideReadingTextSelectModelProvider.get(), provideReadingTextSelectViewProvider.get());
    instance.setMErrorHandler(rxErrorHandlerProvider.get());
    instance.setMApplication(applicationProvider.get());
    instance.setMImageLoader(imageLoaderProvider.get());
    instance.setMAppManager(appManagerProvider.get());
    return instance;
  }

  @Override
  public void inject(ReadingTextSelectActivity activity) {
    // A new members injector is made on each call, but it reads the same cached presenter
    // provider.
    ReadingTextSelectActivity_MembersInjector.create(readingTextSelectPresenterProvider).injectMembers(activity);
  }

  public static final class Builder {
    private ReadingTextSelectModule readingTextSelectModule;

    private AppComponent appComponent;

    private Builder() {}

    public Builder readingTextSelectModule(ReadingTextSelectModule readingTextSelectModule) {
      // checkNotNull throws at once on null, so a bad argument fails here rather than later in
      // build.
      this.readingTextSelectModule = Preconditions.checkNotNull(readingTextSelectModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    /** Both the module (it carries the view) and the AppComponent must have been set. */
    public ReadingTextSelectComponent build() {
      // checkBuilderRequirement throws IllegalStateException, naming the class, when its setter
      // was never called.
      Preconditions.checkBuilderRequirement(readingTextSelectModule, ReadingTextSelectModule.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerReadingTextSelectComponent(readingTextSelectModule, appComponent);
    }
  }
}
