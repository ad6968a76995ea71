/*
 * Creates CustomInterceptor objects for Dagger. Each get() asks the stored provider for an
 * AppPreferences and passes it to the constructor through newInstance, so every call builds a
 * fresh interceptor unless a caching provider wraps this factory.
 */
package com.pelnetia.base.data;

import com.pelnetia.base.utils.AppPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CustomInterceptor_Factory implements Factory<CustomInterceptor> {
  private final Provider<AppPreferences> appPreferencesProvider;

  public CustomInterceptor_Factory(Provider<AppPreferences> appPreferencesProvider) {
    this.appPreferencesProvider = appPreferencesProvider;
  }

  @Override
  public CustomInterceptor get() {
    return newInstance(appPreferencesProvider.get());
  }

  public static CustomInterceptor_Factory create(
      Provider<AppPreferences> appPreferencesProvider) {
    return new CustomInterceptor_Factory(appPreferencesProvider);
  }

  public static CustomInterceptor newInstance(AppPreferences appPreferences) {
    return new CustomInterceptor(appPreferences);
  }
}
