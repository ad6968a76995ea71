/*
 * Creates APIErrorHandler objects for Dagger by pulling a NetworkService from the stored provider
 * and passing it to the constructor. Nothing is cached here, so each get() builds a new handler.
 */
package com.pelnetia.base.network;

import com.pelnetia.base.data.NetworkService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class APIErrorHandler_Factory implements Factory<APIErrorHandler> {
  private final Provider<NetworkService> networkServiceProvider;

  public APIErrorHandler_Factory(Provider<NetworkService> networkServiceProvider) {
    this.networkServiceProvider = networkServiceProvider;
  }

  @Override
  public APIErrorHandler get() {
    // When the wrapped provider is DoubleCheck-backed, every handler built here shares one
    // NetworkService, while each handler is still new.
    return newInstance(networkServiceProvider.get());
  }

  public static APIErrorHandler_Factory create(
      Provider<NetworkService> networkServiceProvider) {
    return new APIErrorHandler_Factory(networkServiceProvider);
  }

  public static APIErrorHandler newInstance(NetworkService networkService) {
    return new APIErrorHandler(networkService);
  }
}
