/*
 * Dagger factory that produces AppPreferences by calling the module's providesAppPreferences
 * method; the product component keeps it behind a memoizing provider.
 */
package com.pelnetia.feature.product.di;

import com.pelnetia.base.utils.AppPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ProductModule_ProvidesAppPreferencesFactory implements Factory<AppPreferences> {
  private final ProductModule module;

  public ProductModule_ProvidesAppPreferencesFactory(ProductModule module) {
    this.module = module;
  }

  @Override
  public AppPreferences get() {
    return providesAppPreferences(module);
  }

  public static ProductModule_ProvidesAppPreferencesFactory create(ProductModule module) {
    return new ProductModule_ProvidesAppPreferencesFactory(module);
  }

  public static AppPreferences providesAppPreferences(ProductModule instance) {
    // A null from the module is rejected with NullPointerException carrying this message, so
    // callers never receive null.
    return Preconditions.checkNotNull(instance.providesAppPreferences(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
