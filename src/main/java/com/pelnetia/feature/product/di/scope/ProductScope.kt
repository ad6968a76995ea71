package com.pelnetia.feature.product.di.scope

import javax.inject.Scope
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

/**
 * Bindings with this scope are cached for the life of one ProductComponent.
 */
@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class ProductScope
