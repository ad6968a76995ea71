/*
 * Adapts BaseModule.provideApplication to Dagger's Factory interface. get() calls the module
 * method every time, so the component's DoubleCheck wrapper is what limits it to a single call.
 */
package com.pelnetia.base.di.module;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BaseModule_ProvideApplicationFactory implements Factory<Application> {
  private final BaseModule module;

  public BaseModule_ProvideApplicationFactory(BaseModule module) {
    this.module = module;
  }

  @Override
  public Application get() {
    return provideApplication(module);
  }

  public static BaseModule_ProvideApplicationFactory create(BaseModule module) {
    return new BaseModule_ProvideApplicationFactory(module);
  }

  public static Application provideApplication(BaseModule instance) {
    // A null from the module method becomes a NullPointerException with this message, because the
    // binding is not marked nullable.
    return Preconditions.checkNotNull(instance.provideApplication(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
