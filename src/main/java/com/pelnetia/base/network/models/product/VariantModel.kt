/*
 * Holds one product variant as it arrives from JSON through Gson and carries it between Android
 * components as a Parcelable. The first fourteen properties are bound to the server's snake_case
 * keys by SerializedName; the last five have no annotation, so Gson matches them by their Kotlin
 * names. Because every constructor parameter has a default, Kotlin also emits a no-argument
 * constructor, so a key missing from the JSON leaves its property at the default shown.
 */
package com.pelnetia.base.network.models.product

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize builds the parcel writing and reading from the primary constructor's properties only.
 * That way every field here, the unannotated ones included, survives a trip through an Intent or
 * Bundle, while a property declared in a class body would be dropped.
 */
@Parcelize
data class VariantModel(@SerializedName("id") var id: Int = 0,
                        @SerializedName("display_mrp") var displayMrp: String? = "",
                        @SerializedName("mrp") var mrp: String = "",
                        @SerializedName("quantity") var quantity: String = "",
                        @SerializedName("show_mrp") var showMrp: String? = "",
                        @SerializedName("sku_id") var skuId: String? = "",
                        @SerializedName("quantity_unit_name")  var quantityUnit: String? ="",
                        @SerializedName("image_url_original")  var imageUrlOriginal: String? ="",
                        @SerializedName("image_url_thumb")  var imageUrlThumb: String? ="",
                        @SerializedName("image_url_small")  var imageUrlSmall: String? ="",
                        @SerializedName("image_url_medium")  var imageUrlMedium: String? ="",
                        @SerializedName("attribute_value_mappings") var attributes: List<AttributeValueMapping>? = listOf(),
                        @SerializedName("min_order_quantity") var minOrderQuantity: Int? = null,
                        @SerializedName("max_order_quantity") var maxOrderQuantity: Int? = null,
                        var images: MutableList<ProductImages>?= null,
                        var parentId: Int = 0,
                        var parentName: String? = "",
                        var parentDescription: String? = "",
                        var addedQuantity: Int = 0) : Parcelable
