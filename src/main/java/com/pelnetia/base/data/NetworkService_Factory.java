/*
 * Creates NetworkService objects for Dagger from an Application and a CustomInterceptor. Each
 * get() pulls both from their providers and passes them in that order to the constructor via
 * newInstance. No instance is kept here, so one is built per call; DaggerBaseComponent wraps this
 * factory in DoubleCheck to get a single shared service.
 */
package com.pelnetia.base.data;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NetworkService_Factory implements Factory<NetworkService> {
  private final Provider<Application> applicationProvider;

  private final Provider<CustomInterceptor> customInterceptorProvider;

  public NetworkService_Factory(Provider<Application> applicationProvider,
      Provider<CustomInterceptor> customInterceptorProvider) {
    this.applicationProvider = applicationProvider;
    this.customInterceptorProvider = customInterceptorProvider;
  }

  @Override
  public NetworkService get() {
    return newInstance(applicationProvider.get(), customInterceptorProvider.get());
  }

  public static NetworkService_Factory create(Provider<Application> applicationProvider,
      Provider<CustomInterceptor> customInterceptorProvider) {
    return new NetworkService_Factory(applicationProvider, customInterceptorProvider);
  }

  public static NetworkService newInstance(Application application,
      CustomInterceptor customInterceptor) {
    return new NetworkService(application, customInterceptor);
  }
}
