/*
 * Builds a cart component that fills the network service and error handler fields of the cart
 * review and checkout activities. A Builder must receive a BaseComponent before build, and that
 * base is the only state the component keeps. Each inject call reads the network service from the
 * base and wraps it in a new APIErrorHandler, so no two activities share a handler instance.
 */
package com.pelnetia.feature.cart.di;

import com.pelnetia.base.di.component.BaseComponent;
import com.pelnetia.base.network.APIErrorHandler;
import com.pelnetia.feature.cart.CartReviewActivity;
import com.pelnetia.feature.cart.CartReviewActivity_MembersInjector;
import com.pelnetia.feature.cart.CheckoutActivity;
import com.pelnetia.feature.cart.CheckoutActivity_MembersInjector;

import dagger.internal.Preconditions;

public final class DaggerCartComponent implements CartComponent {
  private final BaseComponent baseComponent;

  private DaggerCartComponent(Builder builder) {
    this.baseComponent = builder.baseComponent;
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Creates a new handler on every call. A null network service from the base component raises a
   * NullPointerException here rather than inside the handler.
   */
  private APIErrorHandler getAPIErrorHandler() {
    return new APIErrorHandler(Preconditions.checkNotNull(baseComponent.getNetworkService(), "Cannot return null from a non-@Nullable component method"));
  }

  @Override
  public void inject(CartReviewActivity activity) {
    injectCartReviewActivity(activity);
  }

  @Override
  public void inject(CheckoutActivity activity) {
    injectCheckoutActivity(activity);
  }

  private CartReviewActivity injectCartReviewActivity(CartReviewActivity instance) {
    CartReviewActivity_MembersInjector.injectNetworkService(instance, Preconditions.checkNotNull(baseComponent.getNetworkService(), "Cannot return null from a non-@Nullable component method"));
    CartReviewActivity_MembersInjector.injectApiErrorHandler(instance, getAPIErrorHandler());
    return instance;
  }

  private CheckoutActivity injectCheckoutActivity(CheckoutActivity instance) {
    CheckoutActivity_MembersInjector.injectNetworkService(instance, Preconditions.checkNotNull(baseComponent.getNetworkService(), "Cannot return null from a non-@Nullable component method"));
    CheckoutActivity_MembersInjector.injectApiErrorHandler(instance, getAPIErrorHandler());
    return instance;
  }

  public static final class Builder {
    private BaseComponent baseComponent;

    private Builder() {
    }

    /**
     * @deprecated This module is declared, but an instance is not used in the component. This method is a no-op.
     */
    @Deprecated
    public Builder cartModule(CartModule cartModule) {
      // Accepts the module and then drops it after a null check, because nothing in this component
      // reads from it.
      Preconditions.checkNotNull(cartModule);
      return this;
    }

    public Builder baseComponent(BaseComponent baseComponent) {
      this.baseComponent = Preconditions.checkNotNull(baseComponent);
      return this;
    }

    public CartComponent build() {
      // Throws IllegalStateException if baseComponent was never set, so a built component never
      // holds a null base.
      Preconditions.checkBuilderRequirement(baseComponent, BaseComponent.class);
      return new DaggerCartComponent(this);
    }
  }
}
