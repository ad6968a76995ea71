package com.pelnetia

import com.pelnetia.datalayer.StoreDatabase
import org.robolectric.RuntimeEnvironment

/** Closes the app's database and forgets its singleton, which would otherwise outlive the test's app. */
fun resetStoreDatabase() {
    StoreDatabase.getDatabase(RuntimeEnvironment.getApplication()).close()
    StoreDatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
}
