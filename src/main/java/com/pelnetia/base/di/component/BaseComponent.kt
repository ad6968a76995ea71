/*
 * Dagger singleton component built from BaseModule that hands out shared DatabaseService and
 * NetworkService instances and can inject members into an Application.
 */
package com.pelnetia.base.di.component

import android.app.Application

import com.pelnetia.base.data.DatabaseService
import com.pelnetia.base.data.NetworkService
import com.pelnetia.base.di.module.BaseModule

import dagger.Component

import javax.inject.Singleton

@Singleton
@Component(modules = [BaseModule::class])
interface BaseComponent {
    val databaseService: DatabaseService

    val networkService: NetworkService

    fun inject(base: Application)
}
