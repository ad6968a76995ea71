/*
 * Fills a CheckoutActivity's networkService and apiErrorHandler fields. injectMembers fetches a
 * value from each Provider on every call and hands it to the static setters, which a component can
 * also call with values it already has. The setters assign the activity's fields directly, so
 * those fields need package or wider visibility.
 */
package com.pelnetia.feature.cart;

import com.pelnetia.base.data.NetworkService;
import com.pelnetia.base.network.APIErrorHandler;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CheckoutActivity_MembersInjector implements MembersInjector<CheckoutActivity> {
  private final Provider<NetworkService> networkServiceProvider;

  private final Provider<APIErrorHandler> apiErrorHandlerProvider;

  public CheckoutActivity_MembersInjector(Provider<NetworkService> networkServiceProvider,
      Provider<APIErrorHandler> apiErrorHandlerProvider) {
    this.networkServiceProvider = networkServiceProvider;
    this.apiErrorHandlerProvider = apiErrorHandlerProvider;
  }

  public static MembersInjector<CheckoutActivity> create(
      Provider<NetworkService> networkServiceProvider,
      Provider<APIErrorHandler> apiErrorHandlerProvider) {
    return new CheckoutActivity_MembersInjector(networkServiceProvider, apiErrorHandlerProvider);
  }

  @Override
  public void injectMembers(CheckoutActivity instance) {
    // Order matters on failure: if the network provider's get() throws, apiErrorHandler is never
    // assigned.
    injectNetworkService(instance, networkServiceProvider.get());
    injectApiErrorHandler(instance, apiErrorHandlerProvider.get());
  }

  public static void injectNetworkService(CheckoutActivity instance,
      NetworkService networkService) {
    instance.networkService = networkService;
  }

  public static void injectApiErrorHandler(CheckoutActivity instance,
      APIErrorHandler apiErrorHandler) {
    instance.apiErrorHandler = apiErrorHandler;
  }
}
