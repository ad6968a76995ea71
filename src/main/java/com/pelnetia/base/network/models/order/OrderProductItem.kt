/*
 * Describes one product variant line within an order, filled by Gson from the snake_case JSON keys
 * named in each annotation, and passed between Android components as a Parcelable. Values keep
 * their wire types rather than being normalised: the base price is a Double, while the final price
 * and quantity stay strings.
 */
package com.pelnetia.base.network.models.order

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.pelnetia.base.network.models.product.AttributeValueMapping
import kotlinx.android.parcel.Parcelize

/**
 * The image URL fields and attributes are var, so callers can replace them after parsing. Every
 * field except id, variant_price and variant_ordered_units is nullable, so readers must handle an
 * absent value.
 */
@Parcelize
data class OrderProductItem(
        @SerializedName("id")
        val id : Int,
        @SerializedName("variant_id")
        val variant_id: String?,
        @SerializedName("variant_name")
        val variant_name: String?,
        @SerializedName("variant_price")
        val variant_price: Double,
        @SerializedName("variant_final_price")
        val variant_final_price: String?,
        @SerializedName("variant_quantity")
        val variant_quantity: String?,
        @SerializedName("variant_ordered_units")
        val variant_ordered_units: Int,
        @SerializedName("variant_quantity_unit_name")
        val variant_quantity_unit_name: String?,
        @SerializedName("variant_image_url_original")
        var variant_image_url_original: String?,
        @SerializedName("variant_image_url_thumb")
        var variant_image_url_thumb: String?,
        @SerializedName("variant_image_url_small")
        var variant_image_url_small: String?,
        @SerializedName("variant_image_url_medium")
        var variant_image_url_medium: String?,
        @SerializedName("attribute_value_mappings")
        var attributes: List<AttributeValueMapping>?,
): Parcelable
