/*
 * One store's details, read by Gson from JSON and stored by Room in store_details, where
 * SelectedStoreDao_Impl writes and reads every column. Mutable fields with defaults give the
 * no-argument constructor and setters that getStoreInfo fills from a cursor. Of the strings only
 * name is non-null; the others are bound as SQL NULL when null.
 */
package com.pelnetia.base.network.models.store

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

/**
 * The id is both the primary key and the JSON id, so adding a store whose id is already present
 * replaces that row.
 */
@Entity(tableName = "store_details")
data class StoreModel(
    @PrimaryKey
    @SerializedName("id")
    var id: Int = 0,
    @ColumnInfo(name = "user_id")
    @SerializedName("user_id")
    var userId: Int = 0,
    @ColumnInfo(name = "store_name")
    @SerializedName("store_name")
    var name: String = "",
    @SerializedName("area")
    var area: String? = null,
    @SerializedName("logo")
    var logo: String? = null,
    @SerializedName("phone")
    var phone: String? = null,
    @ColumnInfo(name = "whatsapp_phone")
    @SerializedName("whatsapp_phone")
    var whatsappPhone: String? = null,
    @ColumnInfo(name = "paytm_phone")
    @SerializedName("paytm_phone")
    var paytmphone: String? = null,
    @SerializedName("address")
    var address: String? = null,
    @SerializedName("country")
    var country: String? = null,
    @SerializedName("state")
    var state: String? = null,
    @SerializedName("city")
    var city: String? = null,
    @ColumnInfo(name = "zip")
    @SerializedName("zip")
    var zipCode: String? = null,
    @ColumnInfo(name = "min_order")
    @SerializedName("min_order")
    var minOrder: String? = null,
    @ColumnInfo(name = "whatsapp_link")
    @SerializedName("whatsapp_link")
    var whatsAppLink: String? = null,
    @ColumnInfo(name = "calling_link")
    @SerializedName("calling_link")
    var callingLink: String? = null
)
