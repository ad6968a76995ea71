/*
 * Builds a dependency graph that fills fields of the products screens and the category fragment.
 * The builder takes a required base component and an optional product module, and the constructor
 * wires one memoized AppPreferences provider before any inject call can run. Each inject method
 * forwards to a private helper. That helper sets the network service, which it reads from the base
 * component on every call, and the shared preferences object through the generated member
 * injectors.
 */
package com.pelnetia.feature.product.di;

import com.pelnetia.base.di.component.BaseComponent;
import com.pelnetia.base.utils.AppPreferences;
import com.pelnetia.feature.product.CategoryFragment;
import com.pelnetia.feature.product.CategoryFragment_MembersInjector;
import com.pelnetia.feature.product.ProductDescriptionActivity;
import com.pelnetia.feature.product.ProductDescriptionActivity_MembersInjector;
import com.pelnetia.feature.product.ProductsActivity;
import com.pelnetia.feature.product.ProductsActivity_MembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerProductComponent implements ProductComponent {
  // Supplies the network service on each injection; the value is read anew per call rather than
  // kept here.
  private final BaseComponent baseComponent;

  // Wrapped by DoubleCheck, so the first get() calls the module and every later get() returns that
  // same AppPreferences for this component's lifetime.
  private Provider<AppPreferences> providesAppPreferencesProvider;

  private DaggerProductComponent(ProductModule productModuleParam,
      BaseComponent baseComponentParam) {
    this.baseComponent = baseComponentParam;
    initialize(productModuleParam, baseComponentParam);

  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final ProductModule productModuleParam,
      final BaseComponent baseComponentParam) {
    this.providesAppPreferencesProvider = DoubleCheck.provider(ProductModule_ProvidesAppPreferencesFactory.create(productModuleParam));

  }

  @Override
  public void inject(ProductsActivity productsActivity) {
    injectProductsActivity(productsActivity);
  }

  @Override
  public void inject(ProductDescriptionActivity productDescriptionActivity) {
    injectProductDescriptionActivity(productDescriptionActivity);
  }

  @Override
  public void inject(CategoryFragment categoryFragment) {
    injectCategoryFragment(categoryFragment);
  }

  private ProductsActivity injectProductsActivity(ProductsActivity instance) {
    // If the base component returns null, this throws NullPointerException with this message
    // before any field of the activity is set.
    ProductsActivity_MembersInjector.injectNetworkService(instance, Preconditions.checkNotNull(baseComponent.getNetworkService(), "Cannot return null from a non-@Nullable component method"));
    ProductsActivity_MembersInjector.injectAppPreferences(instance, providesAppPreferencesProvider.get());
    return instance;
  }

  private ProductDescriptionActivity injectProductDescriptionActivity(
      ProductDescriptionActivity instance) {
    // This activity receives only the preferences, with no network service.
    ProductDescriptionActivity_MembersInjector.injectAppPreferences(instance, providesAppPreferencesProvider.get());
    return instance;
  }

  private CategoryFragment injectCategoryFragment(CategoryFragment instance) {
    CategoryFragment_MembersInjector.injectNetworkService(instance, Preconditions.checkNotNull(baseComponent.getNetworkService(), "Cannot return null from a non-@Nullable component method"));
    CategoryFragment_MembersInjector.injectAppPreferences(instance, providesAppPreferencesProvider.get());
    return instance;
  }

  public static final class Builder {
    private ProductModule productModule;

    private BaseComponent baseComponent;

    private Builder() {
    }

    public Builder productModule(ProductModule productModule) {
      this.productModule = Preconditions.checkNotNull(productModule);
      return this;
    }

    public Builder baseComponent(BaseComponent baseComponent) {
      this.baseComponent = Preconditions.checkNotNull(baseComponent);
      return this;
    }

    public ProductComponent build() {
      // The module is optional: when none was given, a default-constructed one is used.
      if (productModule == null) {
        this.productModule = new ProductModule();
      }
      // The base component is required, and building without it throws IllegalStateException.
      Preconditions.checkBuilderRequirement(baseComponent, BaseComponent.class);
      return new DaggerProductComponent(productModule, baseComponent);
    }
  }
}
