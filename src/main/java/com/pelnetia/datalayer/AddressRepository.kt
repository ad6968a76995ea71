/*
 * Gives callers blocking results for address inserts and updates while exposing one shared
 * LiveData list of all addresses. Each write runs through a one-shot AsyncTask on a background
 * thread, and the calling thread waits for its result.
 */
package com.pelnetia.datalayer

import android.app.Application
import android.os.AsyncTask
import androidx.lifecycle.LiveData

class AddressRepository(application: Application) {

    private var addressDao: AddressDao =
        StoreDatabase.getDatabase(application).addressDao()
    /**
     * Built once at construction, so every getAddress call returns the same observable.
     */
    private var address: LiveData<List<AddressEntity>> = addressDao.getAddress()

    fun addNewAddress(addressEntity: AddressEntity) : Boolean {
        // Returns true when Room reports a positive row id for the insert.
        return InsertAsyncTask(addressDao).execute(addressEntity).get()
    }

    fun updateAddress(addressEntity: AddressEntity): Boolean {
        // Returns true only if some row matched the entity's primary key.
        return UpdateAsyncTask(addressDao).execute(addressEntity).get()
    }

    fun getAddress(): LiveData<List<AddressEntity>> {
        return address
    }

    private class InsertAsyncTask(val addressDao: AddressDao) : AsyncTask<AddressEntity, Void, Boolean>() {

        override fun doInBackground(vararg params: AddressEntity): Boolean {
            return addressDao.addAddress(params[0]) > 0
        }
    }

    private class UpdateAsyncTask(val addressDao: AddressDao) : AsyncTask<AddressEntity, Void, Boolean>() {

        override fun doInBackground(vararg params: AddressEntity): Boolean {
            return addressDao.updateAddress(params[0]) > 0
        }
    }
}
