/*
 * Exposes the selected-store DAO to callers as blocking calls. Each method starts an AsyncTask
 * that runs one DAO query on the background executor and then waits on get(), so the caller gets
 * the result directly. The calling thread waits for the whole query to finish.
 */
package com.pelnetia.datalayer

import android.app.Application
import android.os.AsyncTask
import android.util.Log
import com.pelnetia.base.network.models.store.StoreModel
import java.util.concurrent.ExecutionException

class StoreFunctionsRepository(application: Application) {

    /**
     * Uses the shared singleton database, so every repository works on the same open connection.
     */
    private val storeDao: SelectedStoreDao = StoreDatabase.getDatabase(application).storeDao()

    // getting stored store count info
    fun getInsertedStoreCount(): Int{
        // get() waits for doInBackground to return; an exception thrown inside the task reaches
        // the caller wrapped in ExecutionException.
        return GetLocalStoreCountInfoAsyncTask(storeDao).execute().get()
    }

    // get stored store info
    @Throws(InterruptedException::class, ExecutionException::class)
    fun getStoreInfo(): StoreModel?{
        return ReadStoreInfoAsyncTask(storeDao).execute().get()
    }

    // Add Selectd Store Info To Local DB
    fun addStoreInfoToDB(storeModel: StoreModel): Boolean {
        Log.d(StoreFunctionsRepository::class.java.simpleName, "selectdStoreInfoAddedToDB")
        return InsertStoreInfoAsyncTask(storeDao).execute(storeModel).get()
    }

    private class GetLocalStoreCountInfoAsyncTask(val storeDao: SelectedStoreDao): AsyncTask<Unit, Unit,Int>(){
        override fun doInBackground(vararg params: Unit?): Int {
            return storeDao.getStoreDataCount()
        }
    }

    private class ReadStoreInfoAsyncTask(val storeDao: SelectedStoreDao): AsyncTask<Unit, Unit,StoreModel?>(){
        override fun doInBackground(vararg params: Unit?): StoreModel? {
            return storeDao.getStoreInfo()
        }
    }

    private class InsertStoreInfoAsyncTask(val storeDao: SelectedStoreDao): AsyncTask<StoreModel, Unit,Boolean>(){
        override fun doInBackground(vararg params: StoreModel?): Boolean {
            // The result is true only when the DAO's return value is positive. A null model makes
            // `!!` throw in the background thread, and the caller then sees it from get().
            return storeDao.addStoreInfo(params[0]!!) > 0
        }
    }


}
