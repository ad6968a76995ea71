/*
 * Gson response of a product page: the products under data and the metadata under meta.
 */
package com.pelnetia.base.network.models.product

import com.google.gson.annotations.SerializedName
import com.pelnetia.base.network.models.MetaDataModel

data class ProductContainerModel(
    @SerializedName("data")
    val productList: ArrayList<ProductModel>,
    @SerializedName("meta")
    val meta: MetaDataModel
)
