/*
 * Dagger component in CartScope that combines CartModule bindings with those exported by a
 * BaseComponent dependency to inject the two cart activities.
 */
package com.pelnetia.feature.cart.di

import com.pelnetia.base.di.component.BaseComponent
import com.pelnetia.feature.cart.CartReviewActivity
import com.pelnetia.feature.cart.CheckoutActivity
import com.pelnetia.feature.cart.di.scope.CartScope
import dagger.Component

@CartScope
@Component(modules = [CartModule::class], dependencies = [BaseComponent::class])
interface CartComponent {
    fun inject(activity: CartReviewActivity)

    fun inject(activity: CheckoutActivity)
}
