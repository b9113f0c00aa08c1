/*
 * Dagger component for the interactive video screen. It builds the presenter for
 * InteractiveVideoActivity from the module's model and view bindings and the app-wide objects of
 * AppComponent. Builder.build() creates it, and the constructor sets up every provider once
 * through initialize. Because the scoped providers keep their first instance, one component yields
 * one model, one view binding and one presenter, and inject hands that presenter to the activity.
 */
package com.calvevan.interactive.di.component;

import android.app.Application;

import com.calvevan.interactive.di.module.InteractiveVideoModule;
import com.calvevan.interactive.mvp.activity.InteractiveVideoActivity;
import com.calvevan.interactive.mvp.activity.InteractiveVideoActivity_MembersInjector;
import com.calvevan.interactive.mvp.contract.InteractiveVideoContract;
import com.calvevan.interactive.mvp.model.InteractiveVideoModel;
import com.calvevan.interactive.mvp.presenter.InteractiveVideoPresenter;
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
 * The component for InteractiveVideoComponent, in the shape Dagger 2.24 generates it. Everything the
 * module and the classes mark @ActivityScope (model, view, presenter) is wrapped in DoubleCheck, so one
 * graph gives one instance of each; the AppComponent objects are fetched from it on each get(). The
 * model and the presenter are built as their @Inject constructors and fields ask (no factories of
 * theirs were generated); the activity is injected by its committed MembersInjector.
 */
public final class DaggerInteractiveVideoComponent implements InteractiveVideoComponent {
  private Provider<IRepositoryManager> repositoryManagerProvider;

  private Provider<Gson> gsonProvider;

  private Provider<Application> applicationProvider;

  private Provider<InteractiveVideoModel> interactiveVideoModelProvider;

  private Provider<InteractiveVideoContract.Model> provideInteractiveVideoModelProvider;

  private Provider<InteractiveVideoContract.View> provideInteractiveVideoViewProvider;

  private Provider<RxErrorHandler> rxErrorHandlerProvider;

  private Provider<ImageLoader> imageLoaderProvider;

  private Provider<AppManager> appManagerProvider;

  private Provider<InteractiveVideoPresenter> interactiveVideoPresenterProvider;

  private DaggerInteractiveVideoComponent(InteractiveVideoModule interactiveVideoModuleParam,
      AppComponent appComponentParam) {
    initialize(interactiveVideoModuleParam, appComponentParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final InteractiveVideoModule interactiveVideoModuleParam,
      final AppComponent appComponentParam) {
    this.repositoryManagerProvider = appComponentParam::repositoryManager;
    this.gsonProvider = appComponentParam::gson;
    this.applicationProvider = appComponentParam::application;
    // DoubleCheck runs each lambda at the first get() and returns that same instance afterwards.
    // As a result, the contract Model from the module always wraps this one InteractiveVideoModel.
    this.interactiveVideoModelProvider = DoubleCheck.provider(this::newInteractiveVideoModel);
    this.provideInteractiveVideoModelProvider = DoubleCheck.provider(
        () -> interactiveVideoModuleParam.provideInteractiveVideoModel(interactiveVideoModelProvider.get()));
    this.provideInteractiveVideoViewProvider =
        DoubleCheck.provider(interactiveVideoModuleParam::provideInteractiveVideoView);
    this.rxErrorHandlerProvider = appComponentParam::rxErrorHandler;
    this.imageLoaderProvider = appComponentParam::imageLoader;
    this.appManagerProvider = appComponentParam::appManager;
    this.interactiveVideoPresenterProvider = DoubleCheck.provider(this::newInteractiveVideoPresenter);
  }

  private InteractiveVideoModel newInteractiveVideoModel() {
    // Constructor injection comes first; the application and Gson are then set through the model's
    // setters.
    InteractiveVideoModel instance = new InteractiveVideoModel(repositoryManagerProvider.get());
    instance.setMApplication(applicationProvider.get());
    instance.setMGson(gsonProvider.get());
    return instance;
  }

  private InteractiveVideoPresenter newInteractiveVideoPresenter() {
    // The presenter receives the contract Model and the module's View in its constructor. The
    // error handler, app manager, application and image loader follow through setters.
    InteractiveVideoPresenter instance = new InteractiveVideoPresenter(
        provideInteractiveVideoModelProvider.get(), provideInteractiveVideoViewProvider.get());
    instance.setMErrorHandler(rxErrorHandlerProvider.get());
    instance.setMAppManager(appManagerProvider.get());
    instance.setMApplication(applicationProvider.get());
    instance.setMImageLoader(imageLoaderProvider.get());
    return instance;
  }

  @Override
  public void inject(InteractiveVideoActivity activity) {
    // Each call makes a new MembersInjector, but it draws from the scoped provider, so every
    // injected activity gets this component's single presenter.
    InteractiveVideoActivity_MembersInjector.create(interactiveVideoPresenterProvider).injectMembers(activity);
  }

  public static final class Builder {
    private InteractiveVideoModule interactiveVideoModule;

    private AppComponent appComponent;

    private Builder() {}

    public Builder interactiveVideoModule(InteractiveVideoModule interactiveVideoModule) {
      // A null module is rejected here with a NullPointerException, not at build().
      this.interactiveVideoModule = Preconditions.checkNotNull(interactiveVideoModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    /** Both the module (it carries the view) and the AppComponent must have been set. */
    public InteractiveVideoComponent build() {
      // If the module or the AppComponent is unset, build() throws an IllegalStateException that
      // names the missing class.
      Preconditions.checkBuilderRequirement(interactiveVideoModule, InteractiveVideoModule.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerInteractiveVideoComponent(interactiveVideoModule, appComponent);
    }
  }
}
