/*
 * Supplies the OpenLiveLoadingContract.Model binding for Dagger: get() pulls an
 * OpenLiveLoadingModel from modelProvider and passes it to the module's
 * provideOpenLiveLoadingModel, which decides what object stands for the contract. The static
 * helper rejects a null result, so a module method that returns null fails at injection time
 * instead of handing null on.
 */
package com.calvevan.lib.live.di.module;

import com.calvevan.lib.live.mvp.contract.OpenLiveLoadingContract;
import com.calvevan.lib.live.mvp.model.OpenLiveLoadingModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class OpenLiveLoadingModule_ProvideOpenLiveLoadingModelFactory
    implements Factory<OpenLiveLoadingContract.Model> {
  private final OpenLiveLoadingModule module;

  private final Provider<OpenLiveLoadingModel> modelProvider;

  public OpenLiveLoadingModule_ProvideOpenLiveLoadingModelFactory(
      OpenLiveLoadingModule module, Provider<OpenLiveLoadingModel> modelProvider) {
    this.module = module;
    this.modelProvider = modelProvider;
  }

  @Override
  public OpenLiveLoadingContract.Model get() {
    // The model is requested from its provider on each get() call; whether that yields a fresh
    // instance depends on how that provider is scoped.
    return provideOpenLiveLoadingModel(module, modelProvider.get());
  }

  public static OpenLiveLoadingModule_ProvideOpenLiveLoadingModelFactory create(
      OpenLiveLoadingModule module, Provider<OpenLiveLoadingModel> modelProvider) {
    return new OpenLiveLoadingModule_ProvideOpenLiveLoadingModelFactory(module, modelProvider);
  }

  public static OpenLiveLoadingContract.Model provideOpenLiveLoadingModel(
      OpenLiveLoadingModule instance, OpenLiveLoadingModel model) {
    return Preconditions.checkNotNull(
        instance.provideOpenLiveLoadingModel(model),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
