/*
 * Creates AppPreferences objects for Dagger from the Application returned by the stored provider.
 * Each get() constructs a new one; DaggerBaseComponent wraps this factory in DoubleCheck so its
 * graph holds a single instance.
 */
package com.pelnetia.base.utils;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppPreferences_Factory implements Factory<AppPreferences> {
  private final Provider<Application> applicationProvider;

  public AppPreferences_Factory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public AppPreferences get() {
    return newInstance(applicationProvider.get());
  }

  public static AppPreferences_Factory create(Provider<Application> applicationProvider) {
    return new AppPreferences_Factory(applicationProvider);
  }

  public static AppPreferences newInstance(Application application) {
    return new AppPreferences(application);
  }
}
