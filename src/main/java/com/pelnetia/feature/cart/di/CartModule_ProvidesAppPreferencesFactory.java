/*
 * Supplies AppPreferences for injection by calling providesAppPreferences on the stored CartModule
 * every time get runs. If that method returns null, the call fails at once with a
 * NullPointerException.
 */
package com.pelnetia.feature.cart.di;

import com.pelnetia.base.utils.AppPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CartModule_ProvidesAppPreferencesFactory implements Factory<AppPreferences> {
  private final CartModule module;

  public CartModule_ProvidesAppPreferencesFactory(CartModule module) {
    this.module = module;
  }

  @Override
  public AppPreferences get() {
    return providesAppPreferences(module);
  }

  public static CartModule_ProvidesAppPreferencesFactory create(CartModule module) {
    return new CartModule_ProvidesAppPreferencesFactory(module);
  }

  /**
   * Static, so any code holding a CartModule can run the same null-checked call without building a
   * factory object.
   */
  public static AppPreferences providesAppPreferences(CartModule instance) {
    return Preconditions.checkNotNull(instance.providesAppPreferences(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
