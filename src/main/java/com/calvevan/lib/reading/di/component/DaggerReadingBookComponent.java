/*
 * Wires one object graph that serves both ReadingBookActivity and ReadingBookFragment. The Builder
 * collects the module and the AppComponent, initialize assigns the providers in dependency order,
 * and each inject method gives its target a presenter from one cached provider. The model,
 * contract model, view and presenter are created on first use and kept for the life of the
 * component object. AppComponent accessors are asked again on every get().
 */
package com.calvevan.lib.reading.di.component;

import android.app.Application;

import com.calvevan.lib.reading.di.module.ReadingBookModule;
import com.calvevan.lib.reading.di.module.ReadingBookModule_ProvideReadingBookModelFactory;
import com.calvevan.lib.reading.di.module.ReadingBookModule_ProvideReadingBookViewFactory;
import com.calvevan.lib.reading.mvp.activity.ReadingBookActivity;
import com.calvevan.lib.reading.mvp.activity.ReadingBookActivity_MembersInjector;
import com.calvevan.lib.reading.mvp.fragment.ReadingBookFragment;
import com.calvevan.lib.reading.mvp.fragment.ReadingBookFragment_MembersInjector;
import com.calvevan.lib.reading.mvp.contract.ReadingBookContract;
import com.calvevan.lib.reading.mvp.model.ReadingBookModel;
import com.calvevan.lib.reading.mvp.model.ReadingBookModel_Factory;
import com.calvevan.lib.reading.mvp.presenter.ReadingBookPresenter;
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
 * The component for ReadingBookComponent, in the shape Dagger 2.24 generates it. Everything the module and
 * the classes mark @ActivityScope (model, view, presenter) is wrapped in DoubleCheck, so one graph gives
 * one instance of each; the AppComponent objects are fetched from it on each get(). The presenter
 * is built as its @Inject constructor and fields ask (no ReadingBookPresenter_Factory was generated).
 */
public final class DaggerReadingBookComponent implements ReadingBookComponent {
  private Provider<IRepositoryManager> repositoryManagerProvider;

  private Provider<Gson> gsonProvider;

  private Provider<Application> applicationProvider;

  private Provider<ReadingBookModel> readingBookModelProvider;

  /**
   * The module method's result for the cached concrete model; this is what the presenter receives.
   */
  private Provider<ReadingBookContract.Model> provideReadingBookModelProvider;

  private Provider<ReadingBookContract.View> provideReadingBookViewProvider;

  private Provider<RxErrorHandler> rxErrorHandlerProvider;

  private Provider<ImageLoader> imageLoaderProvider;

  private Provider<AppManager> appManagerProvider;

  private Provider<ReadingBookPresenter> readingBookPresenterProvider;

  /**
   * Reached only through Builder.build, after both inputs have been checked.
   */
  private DaggerReadingBookComponent(ReadingBookModule readingBookModuleParam, AppComponent appComponentParam) {
    initialize(readingBookModuleParam, appComponentParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final ReadingBookModule readingBookModuleParam, final AppComponent appComponentParam) {
    // Method references act as Providers that call the AppComponent accessor on each get() and
    // return its result as is.
    this.repositoryManagerProvider = appComponentParam::repositoryManager;
    this.gsonProvider = appComponentParam::gson;
    this.applicationProvider = appComponentParam::application;
    // Must follow the three assignments above, because the factory keeps the provider references
    // it receives at this point.
    this.readingBookModelProvider =
        DoubleCheck.provider(
            ReadingBookModel_Factory.create(repositoryManagerProvider, gsonProvider, applicationProvider));
    this.provideReadingBookModelProvider =
        DoubleCheck.provider(
            ReadingBookModule_ProvideReadingBookModelFactory.create(readingBookModuleParam, readingBookModelProvider));
    this.provideReadingBookViewProvider =
        DoubleCheck.provider(ReadingBookModule_ProvideReadingBookViewFactory.create(readingBookModuleParam));
    this.rxErrorHandlerProvider = appComponentParam::rxErrorHandler;
    this.imageLoaderProvider = appComponentParam::imageLoader;
    this.appManagerProvider = appComponentParam::appManager;
    // DoubleCheck runs newReadingBookPresenter on the first get() only; later calls return that
    // same presenter.
    this.readingBookPresenterProvider = DoubleCheck.provider(this::newReadingBookPresenter);
  }

  /**
   * The constructor takes the contract model and the view. The other four dependencies are set
   * afterwards, so they are not yet set while the constructor runs.
   */
  private ReadingBookPresenter newReadingBookPresenter() {
    ReadingBookPresenter instance =
        new ReadingBookPresenter(provideReadingBookModelProvider.get(), provideReadingBookViewProvider.get());
    instance.setMErrorHandler(rxErrorHandlerProvider.get());
    instance.setMApplication(applicationProvider.get());
    instance.setMImageLoader(imageLoaderProvider.get());
    instance.setMAppManager(appManagerProvider.get());
    return instance;
  }

  @Override
  public void inject(ReadingBookActivity activity) {
    // A new members injector is created on each call, around the same cached presenter provider.
    ReadingBookActivity_MembersInjector.create(readingBookPresenterProvider).injectMembers(activity);
  }

  @Override
  public void inject(ReadingBookFragment fragment) {
    // Shares readingBookPresenterProvider with the activity injection, so an activity and a
    // fragment injected by one component object take their presenter from one cached instance.
    ReadingBookFragment_MembersInjector.create(readingBookPresenterProvider).injectMembers(fragment);
  }

  public static final class Builder {
    private ReadingBookModule readingBookModule;

    private AppComponent appComponent;

    private Builder() {}

    /**
     * A null argument throws NullPointerException immediately; a second call replaces the first
     * value.
     */
    public Builder readingBookModule(ReadingBookModule readingBookModule) {
      this.readingBookModule = Preconditions.checkNotNull(readingBookModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    /** Both the module (it carries the view) and the AppComponent must have been set. */
    public ReadingBookComponent build() {
      // Throws IllegalStateException naming the class of any input whose setter was never called.
      Preconditions.checkBuilderRequirement(readingBookModule, ReadingBookModule.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerReadingBookComponent(readingBookModule, appComponent);
    }
  }
}
