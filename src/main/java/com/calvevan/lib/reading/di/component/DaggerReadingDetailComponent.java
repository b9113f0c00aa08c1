/*
 * Assembles the objects the reading detail activity needs: the builder collects a
 * ReadingDetailModule and an AppComponent, the private constructor runs initialize once, and
 * inject gives the activity its presenter. Repository manager, Gson and application flow from the
 * AppComponent into the concrete model, which the module turns into the contract model. That model
 * and the module's view go into the presenter's constructor, and four more AppComponent objects
 * are set on it afterwards. The provider fields are written only in initialize and read later by
 * newReadingDetailPresenter and inject.
 */
package com.calvevan.lib.reading.di.component;

import android.app.Application;

import com.calvevan.lib.reading.di.module.ReadingDetailModule;
import com.calvevan.lib.reading.di.module.ReadingDetailModule_ProvideReadingDetailModelFactory;
import com.calvevan.lib.reading.di.module.ReadingDetailModule_ProvideReadingDetailViewFactory;
import com.calvevan.lib.reading.mvp.activity.ReadingDetailActivity;
import com.calvevan.lib.reading.mvp.activity.ReadingDetailActivity_MembersInjector;
import com.calvevan.lib.reading.mvp.contract.ReadingDetailContract;
import com.calvevan.lib.reading.mvp.model.ReadingDetailModel;
import com.calvevan.lib.reading.mvp.model.ReadingDetailModel_Factory;
import com.calvevan.lib.reading.mvp.presenter.ReadingDetailPresenter;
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
 * The component for ReadingDetailComponent, in the shape Dagger 2.24 generates it. Everything the module and
 * the classes mark @ActivityScope (model, view, presenter) is wrapped in DoubleCheck, so one graph gives
 * one instance of each; the AppComponent objects are fetched from it on each get(). The presenter
 * is built as its @Inject constructor and fields ask (no ReadingDetailPresenter_Factory was generated).
 */
public final class DaggerReadingDetailComponent implements ReadingDetailComponent {
  /**
   * This and the other AppComponent providers are bound method references, so holding them keeps
   * that AppComponent reachable for as long as this component lives.
   */
  private Provider<IRepositoryManager> repositoryManagerProvider;

  private Provider<Gson> gsonProvider;

  private Provider<Application> applicationProvider;

  private Provider<ReadingDetailModel> readingDetailModelProvider;

  /**
   * Typed to the contract interface; this is what the presenter's constructor receives, not the
   * concrete model provider above.
   */
  private Provider<ReadingDetailContract.Model> provideReadingDetailModelProvider;

  private Provider<ReadingDetailContract.View> provideReadingDetailViewProvider;

  private Provider<RxErrorHandler> rxErrorHandlerProvider;

  private Provider<ImageLoader> imageLoaderProvider;

  private Provider<AppManager> appManagerProvider;

  private Provider<ReadingDetailPresenter> readingDetailPresenterProvider;

  private DaggerReadingDetailComponent(ReadingDetailModule readingDetailModuleParam, AppComponent appComponentParam) {
    initialize(readingDetailModuleParam, appComponentParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final ReadingDetailModule readingDetailModuleParam, final AppComponent appComponentParam) {
    this.repositoryManagerProvider = appComponentParam::repositoryManager;
    this.gsonProvider = appComponentParam::gson;
    this.applicationProvider = appComponentParam::application;
    // Factory.create is handed the provider fields as they stand at this moment, so the three
    // AppComponent providers must be assigned before this line.
    this.readingDetailModelProvider =
        DoubleCheck.provider(
            ReadingDetailModel_Factory.create(repositoryManagerProvider, gsonProvider, applicationProvider));
    // Fed the cached concrete model, so the module's provide method works on the single
    // ReadingDetailModel of this component.
    this.provideReadingDetailModelProvider =
        DoubleCheck.provider(
            ReadingDetailModule_ProvideReadingDetailModelFactory.create(readingDetailModuleParam, readingDetailModelProvider));
    // The view can come only from the module object given to the builder; nothing else in this
    // graph supplies it.
    this.provideReadingDetailViewProvider =
        DoubleCheck.provider(ReadingDetailModule_ProvideReadingDetailViewFactory.create(readingDetailModuleParam));
    this.rxErrorHandlerProvider = appComponentParam::rxErrorHandler;
    this.imageLoaderProvider = appComponentParam::imageLoader;
    this.appManagerProvider = appComponentParam::appManager;
    // A method reference reads the provider fields only when the presenter is first requested, so
    // its place in this sequence does not depend on their order.
    this.readingDetailPresenterProvider = DoubleCheck.provider(this::newReadingDetailPresenter);
  }

  /**
   * Constructor first, setters after: inside its constructor the presenter has the model and view
   * but not yet the error handler, application, image loader or app manager.
   */
  private ReadingDetailPresenter newReadingDetailPresenter() {
    ReadingDetailPresenter instance =
        new ReadingDetailPresenter(provideReadingDetailModelProvider.get(), provideReadingDetailViewProvider.get());
    instance.setMErrorHandler(rxErrorHandlerProvider.get());
    instance.setMApplication(applicationProvider.get());
    instance.setMImageLoader(imageLoaderProvider.get());
    instance.setMAppManager(appManagerProvider.get());
    return instance;
  }

  @Override
  public void inject(ReadingDetailActivity activity) {
    // A new members injector is made on each call, but it wraps the same cached presenter
    // provider, so every activity injected through one component gets the same presenter.
    ReadingDetailActivity_MembersInjector.create(readingDetailPresenterProvider).injectMembers(activity);
  }

  public static final class Builder {
    private ReadingDetailModule readingDetailModule;

    private AppComponent appComponent;

    private Builder() {}

    public Builder readingDetailModule(ReadingDetailModule readingDetailModule) {
      // checkNotNull throws NullPointerException at once, so a null module fails here rather than
      // later in build().
      this.readingDetailModule = Preconditions.checkNotNull(readingDetailModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    /** Both the module (it carries the view) and the AppComponent must have been set. */
    public ReadingDetailComponent build() {
      // checkBuilderRequirement throws IllegalStateException naming the class whose setter was
      // never called; the module is checked before the AppComponent.
      Preconditions.checkBuilderRequirement(readingDetailModule, ReadingDetailModule.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerReadingDetailComponent(readingDetailModule, appComponent);
    }
  }
}
