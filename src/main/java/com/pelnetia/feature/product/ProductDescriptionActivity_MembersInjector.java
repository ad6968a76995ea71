/*
 * Assigns app preferences to a ProductDescriptionActivity. injectMembers pulls one value from the
 * provider and passes it to the static setter, which writes the field directly without a null
 * check.
 */
package com.pelnetia.feature.product;

import com.pelnetia.base.utils.AppPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProductDescriptionActivity_MembersInjector implements MembersInjector<ProductDescriptionActivity> {
  private final Provider<AppPreferences> appPreferencesProvider;

  public ProductDescriptionActivity_MembersInjector(
      Provider<AppPreferences> appPreferencesProvider) {
    this.appPreferencesProvider = appPreferencesProvider;
  }

  public static MembersInjector<ProductDescriptionActivity> create(
      Provider<AppPreferences> appPreferencesProvider) {
    return new ProductDescriptionActivity_MembersInjector(appPreferencesProvider);
  }

  @Override
  public void injectMembers(ProductDescriptionActivity instance) {
    // The provider is asked on every injection, not once at construction, so later calls may
    // receive a different instance.
    injectAppPreferences(instance, appPreferencesProvider.get());
  }

  public static void injectAppPreferences(ProductDescriptionActivity instance,
      AppPreferences appPreferences) {
    instance.appPreferences = appPreferences;
  }
}
