/*
 * Callback the store list uses to report which StoreModel was picked.
 */
package com.pelnetia.store

import com.pelnetia.base.network.models.store.StoreModel

interface StoreClickListener {
    fun storeSelected(model: StoreModel)
}
