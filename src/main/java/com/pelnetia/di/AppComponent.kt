package com.pelnetia.di

import com.pelnetia.activity.SignInActivity
import com.pelnetia.activity.SplashActivity
import com.pelnetia.base.di.component.BaseComponent
import dagger.Component

@Component(modules = [SplashActivityModule::class], dependencies = [BaseComponent::class])
interface AppComponent {
    fun inject(splashActivity: SplashActivity)

    fun inject(signInActivity: SignInActivity)
}
