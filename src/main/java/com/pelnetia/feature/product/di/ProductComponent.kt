package com.pelnetia.feature.product.di

import com.pelnetia.base.di.component.BaseComponent
import com.pelnetia.feature.product.CategoryFragment
import com.pelnetia.feature.product.ProductDescriptionActivity
import com.pelnetia.feature.product.ProductsActivity
import com.pelnetia.feature.product.di.scope.ProductScope
import dagger.Component

@ProductScope
@Component(modules = [ProductModule::class], dependencies = [BaseComponent::class])
interface ProductComponent {
    fun inject(productsActivity: ProductsActivity)

    fun inject(productDescriptionActivity: ProductDescriptionActivity)

    fun inject(categoryFragment: CategoryFragment)
}
