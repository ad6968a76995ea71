/*
 * Sets the networkService and apiErrorHandler fields of a CartReviewActivity. injectMembers pulls
 * one value from each Provider per call and passes it to the static setters. A component may also
 * call those setters directly with values it already holds. The setters write the activity's
 * fields directly, so those fields must be visible in this package.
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
public final class CartReviewActivity_MembersInjector implements MembersInjector<CartReviewActivity> {
  private final Provider<NetworkService> networkServiceProvider;

  private final Provider<APIErrorHandler> apiErrorHandlerProvider;

  public CartReviewActivity_MembersInjector(Provider<NetworkService> networkServiceProvider,
      Provider<APIErrorHandler> apiErrorHandlerProvider) {
    this.networkServiceProvider = networkServiceProvider;
    this.apiErrorHandlerProvider = apiErrorHandlerProvider;
  }

  public static MembersInjector<CartReviewActivity> create(
      Provider<NetworkService> networkServiceProvider,
      Provider<APIErrorHandler> apiErrorHandlerProvider) {
    return new CartReviewActivity_MembersInjector(networkServiceProvider, apiErrorHandlerProvider);
  }

  @Override
  public void injectMembers(CartReviewActivity instance) {
    // The network service is set before the error handler, so a Provider that throws leaves the
    // later field unset.
    injectNetworkService(instance, networkServiceProvider.get());
    injectApiErrorHandler(instance, apiErrorHandlerProvider.get());
  }

  public static void injectNetworkService(CartReviewActivity instance,
      NetworkService networkService) {
    instance.networkService = networkService;
  }

  public static void injectApiErrorHandler(CartReviewActivity instance,
      APIErrorHandler apiErrorHandler) {
    instance.apiErrorHandler = apiErrorHandler;
  }
}
