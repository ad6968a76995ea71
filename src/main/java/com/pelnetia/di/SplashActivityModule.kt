package com.pelnetia.di

import dagger.Module

@Module
class SplashActivityModule
