/*
 * Base application that builds the dependency component and initialises the shared base code with
 * the store id and a cart repository. It also starts Firebase, the Facebook SDK and Crashlytics.
 * Other code reaches it through the static getInstance and through provideBaseComponent, which
 * returns the component built in onCreate.
 */
package com.pelnetia

import android.app.Application
import android.content.pm.PackageManager

import com.facebook.FacebookSdk
import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.pelnetia.base.di.BaseComponentProvider
import com.pelnetia.base.di.component.BaseComponent
import com.pelnetia.base.di.component.DaggerBaseComponent
import com.pelnetia.base.di.module.BaseModule
import com.pelnetia.base.utils.Base
import com.pelnetia.datalayer.CartFunctionsRepository
import com.pelnetia.utils.AppPreferences

abstract class PelnetiaApplication : Application(), BaseComponentProvider {

    lateinit var baseComponent: BaseComponent

    /**
     * Assigned at construction, so getInstance returns this object even before onCreate runs;
     * baseComponent is usable only after onCreate.
     */
    init {
        instance = this
    }

    override fun onCreate() {
        super.onCreate()

        baseComponent = DaggerBaseComponent.builder().baseModule(BaseModule()).build()
        baseComponent.inject(this)
        // STORE_ID is parsed with toInt, which throws NumberFormatException unless the build value
        // is a plain integer.
        Base.init(
            this,
            BuildConfig.STORE_ID.toInt(),
            CartFunctionsRepository(this)
        )
        instance = this

        // FirebaseInitProvider starts Firebase before this on a phone (this call then returns that app),
        // and FacebookInitProvider the Facebook SDK; Robolectric, which runs the app here, creates no
        // manifest provider.
        FirebaseApp.initializeApp(this)
        @Suppress("DEPRECATION")
        FacebookSdk.sdkInitialize(this)
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)

        // Seeds the shared cart badge count from the stored cart each time the process starts.
        AppPreferences.cartItemCount = CartFunctionsRepository(instance).getCartItemsCount()

    }

    /**
     * Returns false for null and for any name the package manager does not know; uri is passed to
     * getPackageInfo as a package name.
     */
    fun isAppInstalled(uri: String?): Boolean {
        return uri != null && try {
            packageManager.getPackageInfo(uri, PackageManager.GET_ACTIVITIES)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            false
        }
    }


    override fun provideBaseComponent() = baseComponent

    companion object {

        private lateinit var instance: PelnetiaApplication

        fun getInstance(): PelnetiaApplication {
            return instance
        }

    }
}
