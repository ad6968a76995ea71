/*
 * Dagger members injector for SplashActivity: it keeps a provider of DatabaseService and, when
 * injectMembers runs, takes one instance from that provider and writes it straight into the
 * activity's databaseService field.
 */
package com.pelnetia.activity;

import com.pelnetia.base.data.DatabaseService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SplashActivity_MembersInjector implements MembersInjector<SplashActivity> {
  private final Provider<DatabaseService> databaseServiceProvider;

  public SplashActivity_MembersInjector(Provider<DatabaseService> databaseServiceProvider) {
    this.databaseServiceProvider = databaseServiceProvider;
  }

  public static MembersInjector<SplashActivity> create(
      Provider<DatabaseService> databaseServiceProvider) {
    return new SplashActivity_MembersInjector(databaseServiceProvider);
  }

  @Override
  public void injectMembers(SplashActivity instance) {
    // get() is called once per injection, so whether two activities share one DatabaseService
    // depends on how the provider is scoped.
    injectDatabaseService(instance, databaseServiceProvider.get());
  }

  public static void injectDatabaseService(SplashActivity instance,
      DatabaseService databaseService) {
    instance.databaseService = databaseService;
  }
}
