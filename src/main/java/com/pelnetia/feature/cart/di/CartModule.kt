/*
 * Supplies one AppPreferences built from Base.application, shared across each CartComponent
 * instance.
 */
package com.pelnetia.feature.cart.di

import com.pelnetia.base.utils.AppPreferences
import com.pelnetia.base.utils.Base
import com.pelnetia.feature.cart.di.scope.CartScope
import dagger.Module
import dagger.Provides

@Module
class CartModule{
    @CartScope
    @Provides
    fun providesAppPreferences(): AppPreferences = AppPreferences(Base.application)
}
