package com.pelnetia.base.di

import com.pelnetia.base.di.component.BaseComponent

interface BaseComponentProvider {
    /**
     * Returns the component.

     * @return the component.
     */
    fun provideBaseComponent(): BaseComponent
}
