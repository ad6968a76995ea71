/*
 * Fetches the shared BaseComponent from a context that must implement BaseComponentProvider; any
 * other context throws IllegalStateException.
 */
package com.pelnetia.base.utils

import android.content.Context

import com.pelnetia.base.di.BaseComponentProvider
import com.pelnetia.base.di.component.BaseComponent

object InjectUtils {

    fun provideBaseComponent(applicationContext: Context): BaseComponent {
        if (applicationContext !is BaseComponentProvider) {
            throw IllegalStateException("Provide the application context which implement BaseComponentProvider")
        }
        return applicationContext.provideBaseComponent()
    }
}
