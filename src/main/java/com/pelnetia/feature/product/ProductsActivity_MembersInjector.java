/*
 * Fills the network service and app preferences fields of a ProductsActivity. The constructor only
 * stores the two providers. Values are drawn from them later, once each per injectMembers call,
 * network service first and then preferences. They go to static setters that can also be called on
 * their own.
 */
package com.pelnetia.feature.product;

import com.pelnetia.base.data.NetworkService;
import com.pelnetia.base.utils.AppPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProductsActivity_MembersInjector implements MembersInjector<ProductsActivity> {
  private final Provider<NetworkService> networkServiceProvider;

  private final Provider<AppPreferences> appPreferencesProvider;

  public ProductsActivity_MembersInjector(Provider<NetworkService> networkServiceProvider,
      Provider<AppPreferences> appPreferencesProvider) {
    this.networkServiceProvider = networkServiceProvider;
    this.appPreferencesProvider = appPreferencesProvider;
  }

  public static MembersInjector<ProductsActivity> create(
      Provider<NetworkService> networkServiceProvider,
      Provider<AppPreferences> appPreferencesProvider) {
    return new ProductsActivity_MembersInjector(networkServiceProvider, appPreferencesProvider);
  }

  @Override
  public void injectMembers(ProductsActivity instance) {
    // Nothing here checks for null, so a provider that returns null leaves the field null without
    // any error.
    injectNetworkService(instance, networkServiceProvider.get());
    injectAppPreferences(instance, appPreferencesProvider.get());
  }

  public static void injectNetworkService(ProductsActivity instance,
      NetworkService networkService) {
    instance.networkService = networkService;
  }

  public static void injectAppPreferences(ProductsActivity instance,
      AppPreferences appPreferences) {
    instance.appPreferences = appPreferences;
  }
}
