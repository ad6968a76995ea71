/*
 * Holds the LiveData shared by the view models for request progress, status messages and token
 * expiry. Subclasses write the protected fields, and outside code reads them through getters that
 * return the same objects.
 */
package com.pelnetia.viewmodels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

abstract class BaseViewModel(application: Application) : AndroidViewModel(application) {
    protected val apiCallInProgress = MutableLiveData<Boolean>()
    protected val message = MutableLiveData<String>()
    protected val isTokenExpired = MutableLiveData<Boolean>()
    var exception = MutableLiveData<String>()

    val apiCallStatus: MutableLiveData<Boolean>
        get() = apiCallInProgress
    val statusMessage: MutableLiveData<String>
        get() = message

    val tokenExpiryStatus: MutableLiveData<Boolean>
        get() = isTokenExpired

}
