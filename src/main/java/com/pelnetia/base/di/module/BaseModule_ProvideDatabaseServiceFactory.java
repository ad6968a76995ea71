/*
 * Adapts BaseModule.provideDatabaseService to Dagger's Factory interface. Each get() calls the
 * module method again, so sharing one DatabaseService relies on the DoubleCheck wrapper added in
 * DaggerBaseComponent.
 */
package com.pelnetia.base.di.module;

import com.pelnetia.base.data.DatabaseService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BaseModule_ProvideDatabaseServiceFactory implements Factory<DatabaseService> {
  private final BaseModule module;

  public BaseModule_ProvideDatabaseServiceFactory(BaseModule module) {
    this.module = module;
  }

  @Override
  public DatabaseService get() {
    return provideDatabaseService(module);
  }

  public static BaseModule_ProvideDatabaseServiceFactory create(BaseModule module) {
    return new BaseModule_ProvideDatabaseServiceFactory(module);
  }

  public static DatabaseService provideDatabaseService(BaseModule instance) {
    // A null DatabaseService from the module throws a NullPointerException with this message
    // instead of reaching callers.
    return Preconditions.checkNotNull(instance.provideDatabaseService(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
