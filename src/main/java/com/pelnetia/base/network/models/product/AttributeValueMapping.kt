/*
 * Parcelable Gson pair of an attribute name and one value, either possibly null;
 * AttributeValueMappingConverter stores lists of them in Room as JSON.
 */
package com.pelnetia.base.network.models.product

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class AttributeValueMapping(@SerializedName("name") val name: String?,
                                 @SerializedName("value") val value: String?) : Parcelable
