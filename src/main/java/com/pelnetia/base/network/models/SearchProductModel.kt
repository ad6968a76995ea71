/*
 * Gson model of one search result: a product id with a possibly null name and variants list.
 */
package com.pelnetia.base.network.models

import com.google.gson.annotations.SerializedName
import com.pelnetia.base.network.models.product.VariantModel

data class SearchProductModel(
    @SerializedName("id")
    val id: Int,
    @SerializedName("name")
    val name: String?,
    @SerializedName("variants")
    val variants: List<VariantModel>?
)
