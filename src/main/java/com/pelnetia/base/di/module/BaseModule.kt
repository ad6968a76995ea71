/*
 * Dagger module with two singleton bindings: a newly built DatabaseService, and the Application
 * read from Base.application when it is first requested.
 */
package com.pelnetia.base.di.module

import android.app.Application

import com.pelnetia.base.data.DatabaseService
import com.pelnetia.base.utils.Base

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class BaseModule {
    @Provides
    @Singleton
    fun provideDatabaseService(): DatabaseService {
        return DatabaseService()
    }

    @Provides
    @Singleton
    fun provideApplication(): Application {
        return Base.application
    }
}
