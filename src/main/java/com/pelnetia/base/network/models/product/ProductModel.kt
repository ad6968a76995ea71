/*
 * Parcelable Gson model of a product with its variants and attributes. Since every parameter has a
 * default, Kotlin also emits a no-argument constructor, so ProductModel() is an empty product with
 * id 0 and no variants.
 */
package com.pelnetia.base.network.models.product

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ProductModel(@SerializedName("id") val id: Int = 0,
                        @SerializedName("name") val name: String? = null,
                        @SerializedName("description") val description: String? = null,
                        @SerializedName("variants") val variants: List<VariantModel> = listOf(),
                        @SerializedName("attributes") val attributes: List<Attribute>? = null) : Parcelable
