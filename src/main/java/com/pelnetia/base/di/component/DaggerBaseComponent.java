/*
 * Wires the base dependency graph from a BaseModule. Builder supplies the module, the constructor
 * runs initialize once, and initialize chains the factories: the Application feeds AppPreferences,
 * AppPreferences feeds CustomInterceptor, and the Application plus the interceptor feed
 * NetworkService. Every provider is wrapped in DoubleCheck, so the getters return one instance per
 * component, built on the first call.
 */
package com.pelnetia.base.di.component;

import android.app.Application;

import com.pelnetia.base.data.CustomInterceptor;
import com.pelnetia.base.data.CustomInterceptor_Factory;
import com.pelnetia.base.data.DatabaseService;
import com.pelnetia.base.data.NetworkService;
import com.pelnetia.base.data.NetworkService_Factory;
import com.pelnetia.base.di.module.BaseModule;
import com.pelnetia.base.di.module.BaseModule_ProvideApplicationFactory;
import com.pelnetia.base.di.module.BaseModule_ProvideDatabaseServiceFactory;
import com.pelnetia.base.utils.AppPreferences;
import com.pelnetia.base.utils.AppPreferences_Factory;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerBaseComponent implements BaseComponent {
  private Provider<Application> provideApplicationProvider;

  private Provider<AppPreferences> appPreferencesProvider;

  private Provider<CustomInterceptor> customInterceptorProvider;

  private Provider<NetworkService> networkServiceProvider;

  private Provider<DatabaseService> provideDatabaseServiceProvider;

  private DaggerBaseComponent(BaseModule baseModuleParam) {

    initialize(baseModuleParam);

  }

  public static Builder builder() {
    return new Builder();
  }

  // Same as builder().build() with no module set, so build() falls back to a new BaseModule.
  public static BaseComponent create() {
    return new Builder().build();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final BaseModule baseModuleParam) {
    // Order matters because each factory stores the provider object passed to it. A provider field
    // must be assigned before a later line reads it; swapping lines would hand a null provider to
    // the dependent factory. DoubleCheck makes the first get() create the value and later calls
    // reuse it.
    this.provideApplicationProvider = DoubleCheck.provider(BaseModule_ProvideApplicationFactory.create(baseModuleParam));
    this.appPreferencesProvider = DoubleCheck.provider(AppPreferences_Factory.create(provideApplicationProvider));
    this.customInterceptorProvider = DoubleCheck.provider(CustomInterceptor_Factory.create(appPreferencesProvider));
    this.networkServiceProvider = DoubleCheck.provider(NetworkService_Factory.create(provideApplicationProvider, customInterceptorProvider));
    this.provideDatabaseServiceProvider = DoubleCheck.provider(BaseModule_ProvideDatabaseServiceFactory.create(baseModuleParam));
  }

  @Override
  public void inject(Application app) {
  }

  @Override
  public NetworkService getNetworkService() {
    return networkServiceProvider.get();
  }

  @Override
  public DatabaseService getDatabaseService() {
    return provideDatabaseServiceProvider.get();
  }

  public static final class Builder {
    private BaseModule baseModule;

    private Builder() {
    }

    public Builder baseModule(BaseModule baseModule) {
      // A null module fails here with an exception rather than being silently replaced by the
      // default in build().
      this.baseModule = Preconditions.checkNotNull(baseModule);
      return this;
    }

    public BaseComponent build() {
      // Without an explicit module, the component uses one made by BaseModule's no-argument
      // constructor.
      if (baseModule == null) {
        this.baseModule = new BaseModule();
      }
      return new DaggerBaseComponent(baseModule);
    }
  }
}
