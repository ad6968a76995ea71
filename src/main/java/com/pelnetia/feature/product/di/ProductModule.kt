package com.pelnetia.feature.product.di

import com.pelnetia.base.utils.AppPreferences
import com.pelnetia.base.utils.Base
import com.pelnetia.feature.product.di.scope.ProductScope
import dagger.Module
import dagger.Provides

@Module
class ProductModule {
    @ProductScope
    @Provides
    fun providesAppPreferences(): AppPreferences = AppPreferences(Base.application)
}
