/*
 * Sets the network service and app preferences fields of a CategoryFragment from two providers.
 * injectMembers asks each provider once per call, network service first and then preferences. The
 * static setters let other injection code assign one field directly with a value it already holds.
 */
package com.pelnetia.feature.product;

import com.pelnetia.base.data.NetworkService;
import com.pelnetia.base.utils.AppPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CategoryFragment_MembersInjector implements MembersInjector<CategoryFragment> {
  private final Provider<NetworkService> networkServiceProvider;

  private final Provider<AppPreferences> appPreferencesProvider;

  public CategoryFragment_MembersInjector(
      Provider<NetworkService> networkServiceProvider,
      Provider<AppPreferences> appPreferencesProvider) {
    this.networkServiceProvider = networkServiceProvider;
    this.appPreferencesProvider = appPreferencesProvider;
  }

  public static MembersInjector<CategoryFragment> create(
      Provider<NetworkService> networkServiceProvider,
      Provider<AppPreferences> appPreferencesProvider) {
    return new CategoryFragment_MembersInjector(networkServiceProvider, appPreferencesProvider);
  }

  @Override
  public void injectMembers(CategoryFragment instance) {
    // Each call fetches values from the providers again, so whether two fragments share an
    // instance depends on how those providers are scoped.
    injectNetworkService(instance, networkServiceProvider.get());
    injectAppPreferences(instance, appPreferencesProvider.get());
  }

  public static void injectNetworkService(CategoryFragment instance, NetworkService networkService) {
    instance.networkService = networkService;
  }

  public static void injectAppPreferences(CategoryFragment instance, AppPreferences appPreferences) {
    instance.appPreferences = appPreferences;
  }
}
