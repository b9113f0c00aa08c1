/*
 * Builds the object graph for the everyone-reading fragment. The module supplies the contract view
 * and wraps the model, the AppComponent lends the shared app services, and inject hands the
 * finished presenter to the fragment. Call builder, set both the module and the AppComponent,
 * build, then inject. Every provider is wired once in the constructor. Each DoubleCheck provider
 * creates its object on its first get and reuses it after that.
 */
package com.calvevan.reading.readaloud.mvp.di.component;

import android.app.Application;

import com.calvevan.reading.readaloud.mvp.di.module.EveryoneReadingModule;
import com.calvevan.reading.readaloud.mvp.di.module.EveryoneReadingModule_ProvideEveryoneReadingModelFactory;
import com.calvevan.reading.readaloud.mvp.di.module.EveryoneReadingModule_ProvideEveryoneReadingViewFactory;
import com.calvevan.reading.readaloud.mvp.fragment.EveryoneReadingFragment;
import com.calvevan.reading.readaloud.mvp.fragment.EveryoneReadingFragment_MembersInjector;
import com.calvevan.reading.readaloud.mvp.contract.EveryoneReadingContract;
import com.calvevan.reading.readaloud.mvp.model.EveryoneReadingModel;
import com.calvevan.reading.readaloud.mvp.model.EveryoneReadingModel_Factory;
import com.calvevan.reading.readaloud.mvp.presenter.EveryoneReadingPresenter;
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
 * The component for EveryoneReadingComponent, in the shape Dagger 2.24 generates it. Everything the module and
 * the classes mark @FragmentScope (model, view, presenter) is wrapped in DoubleCheck, so one graph gives
 * one instance of each; the AppComponent objects are fetched from it on each get(). The presenter
 * is built as its @Inject constructor and fields ask (no EveryoneReadingPresenter_Factory was generated).
 */
public final class DaggerEveryoneReadingComponent implements EveryoneReadingComponent {
  /**
   * All Provider fields are assigned only in initialize and stay fixed afterwards.
   */
  private Provider<IRepositoryManager> repositoryManagerProvider;

  private Provider<Gson> gsonProvider;

  private Provider<Application> applicationProvider;

  private Provider<EveryoneReadingModel> everyoneReadingModelProvider;

  private Provider<EveryoneReadingContract.Model> provideEveryoneReadingModelProvider;

  private Provider<EveryoneReadingContract.View> provideEveryoneReadingViewProvider;

  private Provider<RxErrorHandler> rxErrorHandlerProvider;

  private Provider<ImageLoader> imageLoaderProvider;

  private Provider<AppManager> appManagerProvider;

  private Provider<EveryoneReadingPresenter> everyoneReadingPresenterProvider;

  /**
   * The private constructor leaves Builder.build as the single entry point.
   */
  private DaggerEveryoneReadingComponent(EveryoneReadingModule everyoneReadingModuleParam, AppComponent appComponentParam) {
    initialize(everyoneReadingModuleParam, appComponentParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final EveryoneReadingModule everyoneReadingModuleParam, final AppComponent appComponentParam) {
    // These are method references, so each get calls the AppComponent afresh instead of keeping a
    // copy.
    this.repositoryManagerProvider = appComponentParam::repositoryManager;
    this.gsonProvider = appComponentParam::gson;
    this.applicationProvider = appComponentParam::application;
    // The concrete model is cached, so the contract-model provider below always wraps this one
    // object.
    this.everyoneReadingModelProvider =
        DoubleCheck.provider(
            EveryoneReadingModel_Factory.create(repositoryManagerProvider, gsonProvider, applicationProvider));
    // This must come after everyoneReadingModelProvider is assigned, because the factory captures
    // that provider now; earlier, it would capture null.
    this.provideEveryoneReadingModelProvider =
        DoubleCheck.provider(
            EveryoneReadingModule_ProvideEveryoneReadingModelFactory.create(everyoneReadingModuleParam, everyoneReadingModelProvider));
    // The view needs only the module. Caching it shares one view across everything this component
    // builds.
    this.provideEveryoneReadingViewProvider =
        DoubleCheck.provider(EveryoneReadingModule_ProvideEveryoneReadingViewFactory.create(everyoneReadingModuleParam));
    this.rxErrorHandlerProvider = appComponentParam::rxErrorHandler;
    this.imageLoaderProvider = appComponentParam::imageLoader;
    this.appManagerProvider = appComponentParam::appManager;
    // With this cache, repeated inject calls on one component share one presenter. Each new
    // component starts a new one.
    this.everyoneReadingPresenterProvider = DoubleCheck.provider(this::newEveryoneReadingPresenter);
  }

  /**
   * Model and view arrive through the constructor, while the four app services are set only after
   * construction. The presenter constructor therefore cannot use them.
   */
  private EveryoneReadingPresenter newEveryoneReadingPresenter() {
    EveryoneReadingPresenter instance =
        new EveryoneReadingPresenter(provideEveryoneReadingModelProvider.get(), provideEveryoneReadingViewProvider.get());
    instance.setMErrorHandler(rxErrorHandlerProvider.get());
    instance.setMApplication(applicationProvider.get());
    instance.setMImageLoader(imageLoaderProvider.get());
    instance.setMAppManager(appManagerProvider.get());
    return instance;
  }

  @Override
  public void inject(EveryoneReadingFragment fragment) {
    // A new members injector is created on each call, but all of them read the same cached
    // presenter provider.
    EveryoneReadingFragment_MembersInjector.create(everyoneReadingPresenterProvider).injectMembers(fragment);
  }

  public static final class Builder {
    private EveryoneReadingModule everyoneReadingModule;

    private AppComponent appComponent;

    private Builder() {}

    public Builder everyoneReadingModule(EveryoneReadingModule everyoneReadingModule) {
      // A null argument throws right here, not later in build.
      this.everyoneReadingModule = Preconditions.checkNotNull(everyoneReadingModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    /** Both the module (it carries the view) and the AppComponent must have been set. */
    public EveryoneReadingComponent build() {
      // If a setter was skipped, checkBuilderRequirement throws IllegalStateException naming the
      // missing class.
      Preconditions.checkBuilderRequirement(everyoneReadingModule, EveryoneReadingModule.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerEveryoneReadingComponent(everyoneReadingModule, appComponent);
    }
  }
}
