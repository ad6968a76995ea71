/*
 * Lets the listData binding adapter pass data to a RecyclerView adapter.
 */
package com.pelnetia.utils

interface BindableAdapters<T> {
    fun setData(data: T)
}
